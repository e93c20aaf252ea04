/*
 * Declares five int constants numbered 0 to 4 and two methods: one takes a key and a message, the
 * other a RecordParser and a String array.
 */
package zallavo.IDTE.generale2009;

import zallavo.IDTE.resources.RecordParser;

public interface Assistenza
{
	public final static int INT_TIPOFORN = 0;
	public final static int INT_CF = 1;
	public final static int INT_NCAF = 2;
	public final static int INT_CFRESP = 3;
	public final static int INT_CFIMP = 4;

	public void liquidaAssistenza(String chiave, String msg);
	public void resetSezioneIntermediario(RecordParser rightRec, String[] infoTot);
}
