package zallavo.IDTE.modUNICO2008;

import java.util.Vector;

/**
 * Area di colloquio con il software degli studi di settore: i record Q-X della dichiarazione.
 */
public class AreaColloquioUnico
{
	private Vector records = new Vector();

	public void setRecords(Vector records)
	{
		this.records = records;
	}
}
