package zallavo.IDTE.liquidatori2009;

import zallavo.IDTE.generale2009.BaseTelem;
import zallavo.IDTE.generale2009.Diagnostici;
import zallavo.IDTE.generale2009.Modello;
import zallavo.IDTE.generale2009.Util;
import zallavo.IDTE.generale2009.Vincoli;
import zallavo.IDTE.resources.Controlli;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Modello con le operazioni di liquidazione che le procedure di controllo
 * (MainGen, MainUnico) chiamano dopo i controlli della classe Modello.
 */
public abstract class ModelloLiquidazione extends Modello
{
	protected boolean banchePoste;
	protected int tipoFornitore;

	/**
	 * posizione in ctrRecs (vedi liquidaTRecZ) di ciascun contatore del record Z,
	 * a partire dal terzo campo del record
	 */
	protected int[] contatoriRecZ = {0, 1};

	public void setBanchePoste(boolean banchePoste)
	{
		this.banchePoste = banchePoste;
	}

	/**
	 * le forniture di banche e poste riportano i dati dei modelli cartacei:
	 * le incoerenze sono solo segnalate
	 */
	public boolean isDatiIncoerentiBanchePoste()
	{
		return banchePoste;
	}

	public void setTipoFornitore(int tipoFornitore)
	{
		this.tipoFornitore = tipoFornitore;
	}

	public int getTipoFornitore()
	{
		return tipoFornitore;
	}

	/**
	 * liquida i campi transcodificati del record A: i codici attivita' e
	 * i codici dei paesi esteri devono essere nelle tabelle
	 * @return il codice di ritorno piu' grave
	 */
	public int liquidaTRecA()
	{
		int rc = 0;
		Controlli controlliA = BaseTelem.getInstance().getRecordAcontrolli();
		for (int i = 0; i < controlliA.size(); i++)
		{
			String vincolo = controlliA.getVincoliAt(i);
			String valore = AS(i + 1).trim();
			int RcV = Math.max(controlliA.getRcVincoliAt(i), 4);
			String cod = "XXA" + Util.formNum(2, i + 1);
			if (vincolo.indexOf("COD_ATT(") >= 0 && valore.length() != 0 && !Util.esisteCodAtt(valore))
				rc = Diagnostici.DIA(rc, RcV, "AAAAAAAAAAAAAAAA", "1101", cod, valore, "");
			if (vincolo.indexOf("COD_P_EST(") >= 0 && Util.isNumericoAssoluto(valore)
					&& Integer.parseInt(valore) != 0 && !Util.esisteCodicePaeseEstero(valore))
				rc = Diagnostici.DIA(rc, RcV, "AAAAAAAAAAAAAAAA", "1012", cod, valore, "");
		}
		return rc;
	}

	/**
	 * confronta i contatori del record Z con i record letti
	 * @param ctrRecs numero dei record letti, per tipo
	 */
	public void liquidaTRecZ(int[] ctrRecs)
	{
		for (int i = 0; i < contatoriRecZ.length; i++)
		{
			String dichiarato = recordZ.prendiValore(i + 3).trim();
			String letti = String.valueOf(ctrRecs[contatoriRecZ[i]]);
			if (Util.valoreInt(dichiarato) != ctrRecs[contatoriRecZ[i]])
				Diagnostici.DIA(0, 4, "ZZZZZZZZZZZZZZZZ", "1018", "XXZ" + Util.formNum(2, i + 3), dichiarato, letti);
		}
	}

	/**
	 * liquida la dichiarazione: i campi calcolati dei controlli interni (vincolo C)
	 * che la dichiarazione non riporta valgono zero e sono confrontati con il valore
	 * calcolato; i campi presenti sono gia' controllati da preliquida()
	 * @return il codice di ritorno piu' grave
	 */
	public int liquida()
	{
		int rc = 0;
		Vincoli vin = new Vincoli();
		for (Enumeration codici = getControlli().keys(); codici.hasMoreElements();)
		{
			String codiceDa6 = (String) codici.nextElement();
			String vincolo = getControlli().getVincoli(codiceDa6);
			if (vincolo.indexOf("C(") < 0 || codiceDa6.substring(2, 5).equals(Controlli.GENERIC_ROW))
				continue;
			int RcV = getControlli().getRcVincoli(codiceDa6);
			if (RcV == 0)
				RcV = 16;
			Vector moduli = getDichiarazione().ricavaModuliDaQuadro(codiceDa6.substring(0, 2));
			for (int m = 0; m < moduli.size(); m++)
			{
				String codice = codiceDa6 + moduli.elementAt(m);
				if (getDichiarazione().esisteCampo(codice))
					continue;
				Vector diagn = vin.interprete(codice, "0", getControlli().getFormato(codiceDa6), vin.separaIstruzioni(vincolo), getDichiarazione());
				if (diagn.size() != 0)
				{
					scriviListaDiagnostici(BS(2), codice, diagn, RcV, "");
					rc = Util.aggRc(rc, RcV);
				}
			}
		}
		return rc;
	}
}
