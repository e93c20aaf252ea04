/*
 * Turns a diagnostic file of fixed 106-byte records into a readable report saved with the "wri"
 * extension. elaboraFile makes two passes. The first copies header ('0') and trailer ('9') records
 * to temp.dgn, filters each group of '1' records by a severity threshold and writes the group back
 * sorted. The second reads temp.dgn and writes the report: header, legend, per-declaration titles,
 * decoded diagnostics, a verdict and the closing summary. Every decode method slices the shared
 * rigaString at fixed offsets, modello steers the model-specific wording, and the writeRecLine
 * overloads send text to bufferedOutput, a buffer, or both.
 */
package zallavo.IDTE.generale2013;

import zallavo.IDTE.utility.QSortAlgorithm2;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class Visual {

	/**
	 * Holds the current record. Every decode method reads it at fixed offsets, so it must hold a
	 * full 106-character record before any of them runs.
	 */
	protected String rigaString = new String();
	/**
	 * Report writer. When it is null, decodificaDiagnostico only collects text in its own buffer;
	 * the single-argument and boolean writeRecLine overloads need it non-null.
	 */
	protected BufferedWriter bufferedOutput;
	/**
	 * Holds characters 2-7 of the first input record. The first three pick the model-specific
	 * texts, and trovaModello appends the rest after "20". The initial empty string makes every
	 * substring(0, 3) call throw until it is set.
	 */
	protected String modello = new String();
	protected boolean isWeb = false;
	/**
	 * Bytes per record. The input file size must be a multiple of this, and every read uses a
	 * buffer of this size.
	 */
	public static final int IN_LENGTH = 106;
	/**
	 * Width passed to Util.accapo for the text built by decodificaAssistenza.
	 */
	public static final int MSG_LENGTH = 40;
	/**
	 * Width passed to Util.accapo for report lines, unless the caller asks for no formatting.
	 */
	public static final int PAGE_WIDTH = 80;

	/**
	 * Writes the legend box that explains the severity markers; elaboraFile calls it once, before
	 * the first declaration. The INP variant lists three marker levels and adds a note about the
	 * schema file; the other variant lists six. Both use writeRecLine(..., false) so Util.accapo
	 * cannot break the box borders.
	 */
	protected void addLegendaErrori() throws IOException {
		if (modello.substring(0, 3).equals("INP")) {
			writeRecLine(
				"\n\n ---------------------------------------------------------------------- \n"
					+ "|                   --Descrizione degli errori--                       |\n"
					+ "|                                                                      |\n"
					+ "|(****) Errore che determina lo scarto dell'intera fornitura           |\n"
					+ "|(***)  Errore bloccante che determina lo scarto della denuncia        |\n"
					+ "|(*)    Segnalazione di anomalia di entità minore rispetto alle        |\n"
					+ "|       precedenti o di situazione particolare,lasciando quindi        |\n"
					+ "|       all'utente la facoltà di verificare l'effettivo                |\n"
					+ "|       ricorrere di tali fattispecie.                                 |\n"
					+ "|                                                                      |\n"
					+ "|L'individuazione dei campi segnalati può avvenire in alternativa:     |\n"
					+ "|                                                                      |\n"
					+ "|  .  con una descrizione puntuale del campo (ad es. per i dati        |\n"
					+ "|     anagrafici del dichiarante)                                      |\n"
					+ "|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |\n"
					+ "|     al campo stesso.                                                 |\n"
					+ "|                                                                      |\n"
					+ "| ---------------------------------------------------------------------|\n"
					+ "| ----------         A  T  T  E  N  Z  I  O  N  E            ----------|\n"
					+ "| ---------------------------------------------------------------------|\n"
					+ "|                                                                      |\n"
					+ "| La procedura di controllo produce un file che schematizza i dati     |\n"
					+ "| calcolati e dichiarati dei prospetti Z1 e Z3 di riepilogo.           |\n"
					+ "| Il file viene salvato nella stessa directory del file di input ed è  |\n"
					+ "| identificato come  <nome file input>.schema.wri                      |\n"
					+ "|                                                                      |\n"
					+ " ---------------------------------------------------------------------- \n\n",
				false);
		} else {
			writeRecLine(
				"\n\n ---------------------------------------------------------------------- \n"
					+ "|                   --Descrizione degli errori--                       |\n"
					+ "|                                                                      |\n"
					+ "|(****) Errore che determina lo scarto dell'intera fornitura           |\n"
					+ "|(***)  Errore bloccante che determina lo scarto della dichiarazione.  |\n"
					+ "|       Tale anomalia non consente in ogni caso la trasmissione della  |\n"
					+ "|       dichiarazione                                                  |\n"
					+ "|(***C) Errore di entità rilevante che determina lo scarto della       |\n"
					+ "|       dichiarazione. Qualora, in presenza di tali segnalazioni, si   |\n"
					+ "|       intenda comunque procedere alla trasmissione della             |\n"
					+ "|       dichiarazione, è necessario confermare i dati in essa          |\n"
					+ "|       contenuti, avvalendosi delle funzionalità rese disponibili dal |\n"
					+ "|       software utilizzato per la compilazione. Con la 'conferma' si  |\n"
					+ "|       attesta di aver preso visione delle segnalazioni evidenziate   |\n"
					+ "|(**E)  Errore rilevante (solo mod. 730) che determina l'esclusione    |\n"
					+ "|       dall'assistenza fiscale                                        |\n"
					+ "|(**)   Segnalazione a fronte della quale è stata richiesta la         |\n"
					+ "|       'conferma' della dichiarazione - vedi errori tipo (***C)       |\n"
					+ "|(*)    Segnalazione di anomalia di entità ridotta in presenza della   |\n"
					+ "|       quale la dichiarazione può essere comunque trasmessa           |\n"
					+ "|                                                                      |\n"
					+ "|L'individuazione dei campi segnalati può avvenire in alternativa:     |\n"
					+ "|                                                                      |\n"
					+ "|  .  con una descrizione puntuale del campo (ad es. per i dati        |\n"
					+ "|     anagrafici del dichiarante)                                      |\n"
					+ "|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |\n"
					+ "|     al campo stesso.                                                 |\n"
					+ "|                                                                      |\n"
					+ " ---------------------------------------------------------------------- \n\n",
				false);
		}
	}

	/**
	 * Writes the heading for a group of '1' records and returns a flag for elaboraFile. It returns
	 * 1 for an ordinary declaration (heading printed, verdict later), 0 for supply-level codes and
	 * the A/Z records, and 2 when the first 15 characters of the code are blank. The checks are
	 * not exclusive, and the blank test comes last, so it overrides them. codFmem is the previous
	 * group's code, and CFbianco is the value saved from the previous blank-code record.
	 */
	protected int addTitolo(String codFmem, String CFbianco) throws IOException {
		int fl_CF = 1;
		// The 16-character code at offsets 1-17 identifies the declaration, or a special record
		// when it is all zeros, all nines, "FORNITURA..." or all A/Z.
		String codF = rigaString.substring(1, 17);
		// The first three characters of the field code; "XXA", "XXZ" or blanks mark record-level
		// diagnostics for the A and Z records.
		String campo = rigaString.substring(23, 26);
		if (codF.equals("0000000000000000")) {
			writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
			fl_CF = 0;
		}
		if (codF.substring(0, 9).equals("FORNITURA")) {
			writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
			// Characters 9-16 of the code hold a record number. For "FORNITURA    123" the trimmed
			// text is "123" and the line names record 123; for "FORNITURA      0" the trim gives
			// "0" and the shorter message is used.
			if (!codF.substring(9, 16).trim().equals("0")) {
				writeRecLine(
					"\nElaborazione interrotta al record " + codF.substring(9, 16).trim() + " dell'archivio di input.\n");
			} else {
				writeRecLine("\nElaborazione interrotta.\n");
			}
			fl_CF = 0;
		}
		if (codF.equals("9999999999999999")) {
			// The end-of-declarations banner is skipped when the previous group was the Z record,
			// because the Z branch below already printed it.
			if (!codFmem.equals("ZZZZZZZZZZZZZZZZ")) {
				writeRecLine("\n==================Fine elaborazione dichiarazioni===================");
			}
			writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
			writeRecLine("\n\nIl file di Output delle dichiarazioni non e' stato prodotto.");
			fl_CF = 0;
		}
		if (codF.equals("AAAAAAAAAAAAAAAA") && (campo.equals("XXA") || campo.equals("   "))) {
			writeRecLine("\nPresenza di segnalazioni relative al Record tipo A.\n");
			fl_CF = 0;
		}
		if (codF.equals("ZZZZZZZZZZZZZZZZ") && (campo.equals("XXZ") || campo.equals("   "))) {
			writeRecLine("\n==================Fine elaborazione dichiarazioni===================\n");
			writeRecLine("Presenza di segnalazioni relative al Record tipo Z.\n");
			fl_CF = 0;
		}
		// A blank code only needs the blank-code flag, so 2 replaces whatever the earlier checks
		// set and no heading is written.
		if (codF.substring(0, 15).equals("               "))
			fl_CF = 2;
		if (fl_CF == 1) {
			writeRecLine("\n====================================================================");
			// Used when the previous group had a blank code (15 spaces plus one character) and
			// saved the current code in CFbianco. The 16th character of that previous code is
			// printed as the declaration number, and the trailing blank line of the normal heading
			// is left out.
			if (codFmem.substring(0, 15).equals("               ") && CFbianco.equals(codF))
				writeRecLine(
					"              Dichiarazione numero " + codFmem.substring(15, 16) + " relativa a: " + codF);
			else
				writeRecLine("              Dichiarazione relativa a: " + codF + "\n");
		}
		return fl_CF;
	}

	/**
	 * Writes the closing summary from a '9' record. Six-character counts sit at offsets 1-43: 1
	 * total, 7 without diagnostics, 13 with anomalies, 19 confirmed, 25 excluded from assistance,
	 * 31 rejected for non-conformity, 37 rejected for blocking errors. Offsets 43-85 hold the
	 * matching joint-declaration counts in the same six-character slots.
	 */
	protected void coda() throws IOException {
		// Each suffix starts as a blank 37-column field. With the 34-character label, the
		// 6-character count and the closing star, each row is 78 characters, matching the star
		// border.
		String stringaDich = Util.formStr(37, "", 'R');
		String stringaScartate = Util.formStr(37, "", 'R');
		String stringaNoRisp = Util.formStr(37, "", 'R');
		String stringaNoAssistenza = Util.formStr(37, "", 'R');
		String stringaConfermate = Util.formStr(37, "", 'R');
		String stringaSegnalate = Util.formStr(37, "", 'R');
		String stringaCorrette = Util.formStr(37, "", 'R');
		// A slot that is blank or zero keeps the blank suffix. A non-numeric slot makes
		// Integer.parseInt throw, and elaboraFile wraps that in MainException. For example, "
		// 3" gives " (3 dichiarazioni congiunte)".
		if (rigaString.substring(43, 49).trim().length() != 0
			&& Integer.parseInt(rigaString.substring(43, 49).trim()) != 0) {
			stringaDich = " (" + rigaString.substring(43, 49).trim() + " dichiarazioni congiunte)";
		}
		if (rigaString.substring(49, 55).trim().length() != 0
			&& Integer.parseInt(rigaString.substring(49, 55).trim()) != 0) {
			stringaCorrette = " (" + rigaString.substring(49, 55).trim() + " dichiarazioni congiunte)";
		}
		if (rigaString.substring(55, 61).trim().length() != 0
			&& Integer.parseInt(rigaString.substring(55, 61).trim()) != 0) {
			stringaSegnalate = " (" + rigaString.substring(55, 61).trim() + " dichiarazioni congiunte)";
		}
		if (rigaString.substring(61, 67).trim().length() != 0
			&& Integer.parseInt(rigaString.substring(61, 67).trim()) != 0) {
			stringaConfermate = " (" + rigaString.substring(61, 67).trim() + " dichiarazioni congiunte)";
		}
		if (rigaString.substring(67, 73).trim().length() != 0
			&& Integer.parseInt(rigaString.substring(67, 73).trim()) != 0) {
			stringaNoAssistenza = " (" + rigaString.substring(67, 73).trim() + " dichiarazioni congiunte)";
		}
		if (rigaString.substring(73, 79).trim().length() != 0
			&& Integer.parseInt(rigaString.substring(73, 79).trim()) != 0) {
			stringaNoRisp = " (" + rigaString.substring(73, 79).trim() + " dichiarazioni congiunte)";
		}
		if (rigaString.substring(79, 85).trim().length() != 0
			&& Integer.parseInt(rigaString.substring(79, 85).trim()) != 0) {
			stringaScartate = " (" + rigaString.substring(79, 85).trim() + " dichiarazioni congiunte)";
		}
		// The row for declarations excluded from assistance appears only for 730 models; for other
		// models it is the empty string and drops out of the box.
		String err730 = "";
		if (modello.substring(0, 3).equals("730"))
			err730 = "*   escluse dall'assistenza      :"
				+ rigaString.substring(25, 31)
				+ Util.formStr(37, stringaNoAssistenza, 'R')
				+ "*\n";
		// A '1' at offset 85 adds a note before the summary that the archive may be sent only
		// through the Entratel telematic service.
		if (rigaString.substring(85, 86).equals(String.valueOf(1)))
			writeRecLine(
				"\nN.B. L'archivio sottoposto a controllo può essere trasmesso esclusivamente avvalendosi del servizio telematico Entratel");

		String coda =
			"\n\n******************************************************************************\n"
				+ "*                                  RIEPILOGO                                 *\n"
				+ "*                                                                            *\n"
				+ "* Totale dichiarazioni elaborate :"
				+ rigaString.substring(1, 7)
				+ Util.formStr(37, stringaDich, 'R')
				+ "*\n"
				+ "* di cui:                                                                    *\n"
				+ "*   scartate per errori bloccanti:"
				+ rigaString.substring(37, 43)
				+ Util.formStr(37, stringaScartate, 'R')
				+ "*\n"
				+ "*   scartate per non rispondenza :"
				+ rigaString.substring(31, 37)
				+ Util.formStr(37, stringaNoRisp, 'R')
				+ "*\n"
				+ err730
				+ "*   con errori confermati        :"
				+ rigaString.substring(19, 25)
				+ Util.formStr(37, stringaConfermate, 'R')
				+ "*\n"
				+ "*   con segnalazione di anomalia :"
				+ rigaString.substring(13, 19)
				+ Util.formStr(37, stringaSegnalate, 'R')
				+ "*\n"
				+ "*   senza segnalazioni           :"
				+ rigaString.substring(7, 13)
				+ Util.formStr(37, stringaCorrette, 'R')
				+ "*\n"
				+ "*                                                                            *\n"
				+ "******************************************************************************\n";

		// Written without formatting so the fixed-width box keeps its alignment.
		writeRecLine(coda, false);
	}

	/**
	 * @param hideField serve per disattivare il campo impostando come parametro "true".
	 */
	public String decodificaAssistenza(boolean hideField) {
		// Builds the diagnostic text for the current record as one string passed through
		// Util.accapo at MSG_LENGTH, without writing to the report. It uses the same offsets as
		// decodificaDiagnostico: error code 19-23, field code 23-39 (section 2, row 3, column 3,
		// module the rest), declared value 39-55, calculated value 55-71, upper bound 71-84, tax
		// code 84-100. The wording of the field position follows varComb, with bit 1 for a row, 2
		// for a column and 4 for a module.
		String messaggioAssistenza = "";
		String appogen = "";
		String coderr = rigaString.substring(19, 23);
		int coderrInt = Util.valoreInt(coderr);
		int varComb = 0;
		String descErr = getDescrizione(coderr);
		String campo = rigaString.substring(23, 39);
		String quadro = campo.substring(0, 2);
		String rig = campo.substring(2, 5);
		String col = campo.substring(5, 8);
		String mod = campo.substring(8, campo.length()).trim();
		String dich = rigaString.substring(39, 55).trim();
		String calc = rigaString.substring(55, 71).trim();
		String calc2 = rigaString.substring(71, 84).trim();
		String CFperc = rigaString.substring(84, 100).trim();
		String appo1;
		String appo2;
		// An error code with no description replaces the whole message, so the value lines below
		// are skipped too.
		if (!descErr.equals("")) {
			if (quadro.equals("  ")) {
				messaggioAssistenza = descErr;
			} else if (quadro.equals("MM")) {
				appo1 = mod;
				messaggioAssistenza = descErr + appo1;
			} else if (quadro.equals("XX")) {
				// For the record-level section "XX", characters 2-5 of the field code are a key in
				// their own right, and their description is put before the error description.
				appo1 = campo.substring(2, 5);
				messaggioAssistenza = getDescrizione(appo1) + " - " + getDescrizione(coderr);
			} else {
				String appoperc = "";
				if (!CFperc.equals("") && !CFperc.equals("0")) {
					appoperc = " - Codice fiscale "
						+ (modello.substring(0, 3).equals("INP") ? "iscritto " : "percipiente: ")
						+ CFperc;
				}
				String dich3 = "";
				String calc3 = "";
				dich3 = dich.length() > 8 ? dich.substring(0, 8) : dich;
				calc3 = calc.length() > 8 ? calc.substring(0, 8) : calc;
				// For error codes 1080 to 1084, the first eight characters of the declared and
				// calculated values are looked up as field codes. The message then reads "<field>
				// <error> <field>", and the value lines below are not added. When a code has no
				// description, it is shown as "Campo"/"campo" plus the raw code.
				if (1080 <= coderrInt && coderrInt <= 1084) {
					dich3 =
						getDescrizione(dich3).trim().equals("") ? "Campo " + dich3 : getDescrizione(dich3);
					calc3 =
						getDescrizione(calc3).trim().equals("") ? "campo " + calc3 : getDescrizione(calc3);
					appogen = dich3 + " " + descErr + " " + calc3;
				} else {
					if (hideField) {
						varComb = 0;
					} else {
						if (!rig.equals("   ")) {
							varComb++;
						}
						if (!col.equals("   ")) {
							varComb += 2;
						}
						if (!mod.equals("")) {
							varComb += 4;
						}
					}
					// For example, row "012", column "003" and a blank module give 3, which looks
					// up the whole 16-character field code and falls back to "Rigo 012 Colonna
					// 003". A column without a row (2 or 6) reaches default and leaves appogen
					// empty.
					switch (varComb) {
						case 0 :
							{
								appogen = descErr;
								break;
							}
						case 1 :
							{
								appogen = "Rigo " + rig + " - " + descErr;
								break;
							}
						case 3 :
							{
								String cod = getDescrizione(campo);
								if (cod.trim().equals("")) {
									cod = "Rigo " + rig + " Colonna " + col;
								}
								appogen = cod + " - " + descErr;
								break;
							}
						case 4 :
							{
								appogen = descErr;
								break;
							}
						case 5 :
							{
								appogen = "Rigo " + rig + " - " + descErr;
								break;
							}
						case 7 :
							{
								// Lookup order for row, column and module together: the
								// 8-character section+row+column key, then the same key with the
								// row replaced by "XXX", then a literal "Codice" text.
								String codice = getDescrizione(campo.substring(0, 8));
								if (codice.trim().equals("")) {
									codice =
										getDescrizione(campo.substring(0, 2) + "XXX" + campo.substring(5, 8));
									if (codice.trim().equals("")) {
										codice = "Codice " + quadro + " " + rig + " " + col + " ";
									}
								}
								appogen = codice + " - " + descErr;
								break;
							}
						default :
							break;
					}
				}
				messaggioAssistenza = appoperc + "\n" + appogen;
			}
			appo2 = "";
			// The declared value is shown only when it is non-blank and the error code is outside
			// 1080-1084, because in that range it was already used as a field code.
			if (!dich.trim().equals("") && (1080 > coderrInt || coderrInt > 1084)) {
				appo2 = appo2 + "Valore dichiarato: " + Util.formStr(16, dich, 'L');
			}
			messaggioAssistenza = messaggioAssistenza + "\n" + appo2;
			appo2 = "";
			if (!calc.trim().equals("") && (1080 <= coderrInt && coderrInt <= 1084) == false) {
				// When an upper bound is present, the calculated value is the lower end of an
				// allowed range rather than a single correct value.
				if (!calc2.trim().equals("")) {
					appo2 =
						appo2
							+ "Valore corretto compreso tra "
							+ calc
							+ " e "
							+ calc2
							+ "\n";
				} else {
					appo2 = appo2 + "Valore corretto  : " + Util.formStr(16, calc, 'L') + "\n";
				}
			}
			messaggioAssistenza = messaggioAssistenza + "\n" + appo2;
		} else {
			messaggioAssistenza = "La procedura ha incontrato un codice errore non previsto!";
		}

		return Util.accapo(MSG_LENGTH, messaggioAssistenza);

	}

	/**
	 * Decodes the current record into report lines and returns them as one string. Each line goes
	 * through writeRecLine(line, recBuffer), so it is also written to bufferedOutput when that is
	 * set; elaboraFile relies on this and ignores the return value. Section "YY" is handed to
	 * decodificaSettore. Other sections get an optional severity marker, the error description,
	 * the section and module heading, the field position and the declared and correct values.
	 */
	public String decodificaDiagnostico()
		throws
			NoSuchMethodException,
			InvocationTargetException,
			IllegalAccessException,
			ClassNotFoundException,
			IOException {
		String appo1;
		String appogen = "";
		StringBuffer recBuffer = new StringBuffer();
		String coderr = rigaString.substring(19, 23);
		int coderrInt = Util.valoreInt(coderr);
		int varComb = 0;
		String descErr = getDescrizione(coderr);
		String campo = rigaString.substring(23, 39);
		String quadro = campo.substring(0, 2);
		String rig = campo.substring(2, 5);
		String col = campo.substring(5, 8);
		String mod = campo.substring(8, campo.length()).trim();
		String dich = rigaString.substring(39, 55);
		// For error code 1094 the declared value keeps its spaces; further down it is printed even
		// when blank.
		if (coderrInt != 1094) {
			dich = dich.trim();
		}
		String calc = rigaString.substring(55, 71).trim();
		String calc2 = rigaString.substring(71, 84).trim();
		String CFperc = rigaString.substring(84, 100).trim();
		String[] messaggi;
		// Section code "KQ" is shown as "IQ". The rename is applied to the section, the field
		// code, and to declared or calculated values that start with "KQ", so lookups and printed
		// codes agree.
		if (quadro.equals("KQ")) {
			quadro = "IQ";
			campo = quadro + campo.substring(2, campo.length());
		}
		if (dich.length() >= 2 && dich.substring(0, 2).equals("KQ")) {
			dich = "IQ" + dich.substring(2, dich.length());
		}
		if (calc.length() >= 2 && calc.substring(0, 2).equals("KQ")) {
			calc = "IQ" + calc.substring(2, calc.length());
		}
		if (quadro.equals("YY")) {
			messaggi = decodificaSettore();
			for (int k = 0; k < messaggi.length; k++) {
				writeRecLine(messaggi[k], recBuffer);
			}
		} else {
			// The severity marker line from impostaAsterischi is added only when
			// BaseTelem.currentSystem is 1.
			if (BaseTelem.currentSystem == 1) {
				String stringaAsterischi = impostaAsterischi();
				writeRecLine(stringaAsterischi, recBuffer);
			}
			if (descErr == null || descErr.equals("")) {
				writeRecLine("\n\n", recBuffer);
				writeRecLine("La procedura ha incontrato un codice errore non previsto!", recBuffer);
				writeRecLine(" Codice errore: " + coderr, recBuffer);
			} else {
				if (quadro.equals("  ")) {
					writeRecLine(descErr, recBuffer);
				} else if (quadro.equals("MM")) {
					appo1 = mod;
					writeRecLine(descErr + appo1, recBuffer);
				} else if (quadro.equals("XX")) {
					// Character 2 of the field code names the record type for record-level
					// diagnostics. "X" and "Y" are reported as the frontispiece ("B"), and "C" on
					// FOR models with a module adds "progressivo" with the module number.
					String tipoRec = campo.substring(2, 3);
					if (tipoRec.equals("X") || tipoRec.equals("Y")) {
						tipoRec = "B";
					}
					boolean recPosizionale =
						tipoRec.equals("A")
							|| tipoRec.equals("B")
							|| tipoRec.equals("Z")
							|| tipoRec.equals("C")
							? true
							: false;
					if (tipoRec.equals("A") || tipoRec.equals("Z") || tipoRec.equals("C")) {
						writeRecLine(
							"Record tipo "
								+ tipoRec
								+ (tipoRec.equals("C")
									&& modello.startsWith("FOR")
									&& mod.length() > 0
										? " - progressivo " + (Integer.parseInt(mod))
										: "")
								+ (recPosizionale ? ":" : " (parte posizionale):"),
							recBuffer);
					}
					if (tipoRec.equals("B")) {
						writeRecLine(
							"Dati del Frontespizio"
								+ (tipoRec.equals("C")
									&& modello.startsWith("FOR")
									&& mod.length() > 0
										? " - progressivo " + (Integer.parseInt(mod))
										: "")
								+ (recPosizionale ? ":" : " (parte posizionale):"),
							recBuffer);
					}
					// The three characters after "XX" are looked up only when they contain no
					// leading or trailing blanks, so a partly blank code adds no prefix.
					String descCampo =
						campo.substring(2, 5).trim().length() == 3
							? getDescrizione(campo.substring(2, 5).trim()) + " - "
							: "";
					writeRecLine(descCampo + getDescrizione(coderr), recBuffer);
				}
				if (quadro.equals("  ") || quadro.equals("XX") || quadro.equals("MM")) {
				} else {
					String appomod = "";
					String appoperc = "";
					if (!CFperc.equals("") && !CFperc.equals("0")) {
						appoperc = " - Codice fiscale "
							+ (modello.substring(0, 3).equals("INP") ? "iscritto " : "percipiente: ")
							+ CFperc;
					}
					// The section heading is looked up under "Q" followed by the two-letter
					// section, for example "QRN" for section "RN".
					appo1 = "Q" + quadro;
					if (!mod.equals("")) {
						// The module text is parsed as an integer, so "03" prints "Modulo 3"; a
						// non-numeric module throws NumberFormatException.
						appomod = "  Modulo " + (Integer.parseInt(mod));
					}
					String dich3 = dich.length() > 8 ? dich.substring(0, 8) : dich;
					String calc3 = calc.length() > 8 ? calc.substring(0, 8) : calc;
					if (1080 <= coderrInt && coderrInt <= 1084) {
						appogen =
							"Campo " + dich3 + " " + descErr + " " + "campo " + calc3;
					} else {
						// varComb 8 means a description exists for the exact section+row+column
						// key, or for INP models for the key with "XXX" as the row. Otherwise the
						// row/column/module bits decide, as in decodificaAssistenza, but without
						// its lookups in cases 3 and 7.
						if ((getDescrizione(quadro + rig + col) != null)
							&& (getDescrizione(quadro + rig + col).trim().length() != 0)) {
							varComb = 8;
						} else if (
							modello.substring(0, 3).equals("INP")
								&& (getDescrizione(quadro + "XXX" + col) != null)
								&& (getDescrizione(quadro + "XXX" + col).trim().length() != 0)) {
							varComb = 8;
						} else {
							if (!rig.equals("   ")) {
								varComb++;
							}
							if (!col.equals("   ")) {
								varComb += 2;
							}
							if (!mod.equals("")) {
								varComb += 4;
							}
						}
						switch (varComb) {
							case 0 :
								{
									appogen = descErr;
									break;
								}
							case 1 :
								{
									appogen = "Rigo " + rig + " - " + descErr;
									break;
								}
							case 3 :
								{
									appogen = "Rigo " + rig + " Colonna " + col + " - " + descErr;
									break;
								}
							case 4 :
								{
									appogen = descErr;
									break;
								}
							case 5 :
								{
									appogen = "Rigo " + rig + " - " + descErr;
									break;
								}
							case 7 :
								{
									appogen = "Codice " + quadro + " " + rig + " " + col + " " + " - " + descErr;
									break;
								}
							case 8 :
								{
									// For INP the generic "XXX" column description is used and the
									// row is shown in brackets, except in section "D0", which uses
									// the exact key.
									if (modello.substring(0, 3).equals("INP")
										&& !quadro.equals("D0")) {
										appogen =
											BaseTelem.getInstance().getDescrizione(quadro + "XXX" + col)
												+ " (Rigo "
												+ rig
												+ ")"
												+ " "
												+ " - "
												+ descErr;
									} else {
										appogen =
											BaseTelem.getInstance().getDescrizione(
												quadro + rig + col) + " " + " - " + descErr;
									}
									break;
								}
							default :
								{
									// A position combination with no case (for example a column
									// without a row) writes the unexpected-field message. It
									// clears appo1, dich and calc, so the section heading lookup
									// uses an empty key and no value lines follow.
									appo1 = "";
									dich = "";
									calc = "";
									writeRecLine("\n", recBuffer);
									writeRecLine("La procedura ha incontrato un codice campo non previsto!", recBuffer);
									writeRecLine(" Codice campo: " + campo, recBuffer);
									break;
								}
						}
					}
					// For 730 models, section "FM" is announced as record type M instead of
					// through a looked-up section heading.
					if (modello.substring(0, 3).equals("730") && quadro.equals("FM")) {
						writeRecLine("Tipo Record M", recBuffer);
					} else {
						writeRecLine(getDescrizione(appo1) + appomod + appoperc, recBuffer);
					}
					writeRecLine(appogen, recBuffer);
				}
				String appo2 = "";
				// Declared-value line: printed for non-blank values and always for code 1094, but
				// never in the 1080-1084 range. An empty appo2 still produces an empty report
				// line.
				if ((!dich.trim().equals("") || coderrInt == 1094)
					&& (1080 <= coderrInt && coderrInt <= 1084) == false) {
					appo2 = appo2 + " Valore dichiarato: " + Util.formStr(16, dich, 'L');
				}
				writeRecLine(appo2, recBuffer);
				appo2 = "";
				if (!calc.trim().equals("") && (1080 > coderrInt || coderrInt > 1084)) {
					if (!calc2.trim().equals("")) {
						appo2 =
							appo2
								+ " Valore corretto compreso tra "
								+ calc
								+ " e "
								+ calc2
								+ "\n";
					} else {
						appo2 =
							appo2
								+ " Valore corretto  : "
								+ Util.formStr(16, calc, 'L')
								+ "\n";
					}
				}
				writeRecLine(appo2, recBuffer);
			}
		}
		return recBuffer.toString();
	}

	/**
	 * Delegates records of section "YY" to GestoreMessaggioErrore, loaded by name through
	 * reflection. Its interpretaRecordsDGN method receives the whole current record and true when
	 * BaseTelem.currentSystem is 1, and returns the lines to print. Lookup and invocation failures
	 * reach the caller as the declared reflection exceptions.
	 */
	private String[] decodificaSettore()
		throws
			NoSuchMethodException,
			InvocationTargetException,
			IllegalAccessException,
			ClassNotFoundException {
		boolean isControllo =
			BaseTelem.currentSystem == 1 ? true : false;
		Class gestoreErrore =
			Class.forName("zallavo.IDTE.studi2013.decod.GestoreMessaggioErrore");
		Method method =
			gestoreErrore.getMethod(
				"interpretaRecordsDGN",
				new Class[] { String.class, boolean.class });
		String[] messaggio =
			(String[]) method.invoke(gestoreErrore, new Object[] { rigaString, new Boolean(isControllo) });

		return messaggio;

	}

	/**
	 * Runs the whole conversion. args[0] is the diagnostic file, and an optional args[1] of 2 or 3
	 * changes the list title and sets the severity threshold through impostaTipoErrore. The first
	 * pass fills temp.dgn in the working directory. When a read returns fewer than IN_LENGTH
	 * bytes, the second pass writes the report next to the input with the "wri" extension and
	 * deletes temp.dgn. Any Throwable is turned into a MainException that carries the stack trace
	 * text.
	 */
	protected void elaboraFile(String[] args) throws MainException {
		FileInputStream fileInput = null;
		try {
			int i = 0;
			int err = 0;
			int fl_CF = 1;
			boolean fl_0 = true;
			String CFmem, CF, CFbianco = "";
			Vector dich = new Vector();
			String titoloElenco = "Elenco completo dei diagnostici relativi alla procedura di controllo dell'archivio";
			String campoUtente = new String();
			File input = new File(args[0]);
			// Rejects a file whose size is not a whole number of records before anything is
			// created.
			if (input.length() % IN_LENGTH != 0) {
				throw new RuntimeException("Errore nella struttura del file diagnostico");
			}
			String dataS = Util.mills2Date(input.lastModified());
			int tipoError = 0;
			if (args.length == 2) {
				int errore = Integer.parseInt(args[1]);
				if (errore == 2) {
					titoloElenco = "Elenco dei diagnostici relativi alle dichiarazioni escluse dall'assistenza fiscale contenute nell'archivio";
				} else if (errore == 3) {
					titoloElenco = "Elenco dei diagnostici relativi alle sole dichiarazioni scartate contenute nell'archivio";
				}
				tipoError = impostaTipoErrore(errore);
			}
			fileInput = new FileInputStream(input);
			FileOutputStream tempOutput = new FileOutputStream("temp.dgn");
			byte[] rigaByteIn = new byte[IN_LENGTH];
			// The first record also supplies modello (offsets 2-7), which every later branch
			// depends on.
			i = fileInput.read(rigaByteIn);
			rigaString = new String(rigaByteIn);
			modello = rigaString.substring(2, 7);
			System.out.print("Esecuzione ");
			while (true) {
				// A short read or -1 marks the end of input. Because the file length was checked,
				// this happens only after the last full record.
				if (i != IN_LENGTH) {
					/* fine file */
					fileInput.close();
					tempOutput.close();
					bufferedOutput = new BufferedWriter(new FileWriter(Util.cambiaEstensione(args[0], "wri")));
					File tempFile = new File("temp.dgn");
					fileInput = new FileInputStream(tempFile);
					CFmem = Util.formStr(16, "", 'L');
					// temp.dgn holds only whole records copied from the input, so this check
					// guards the second pass before any record-based output.
					if (tempFile.length() % IN_LENGTH == 0) {
						i = fileInput.read(rigaByteIn);
						rigaString = new String(rigaByteIn);
						writeRecLine(Util.formStr(80, "Data: " + dataS, 'L'));
						// trovaModello also loads the description table through riempiDescrizioni,
						// which must happen before any decode call runs getDescrizione.
						writeRecLine(trovaModello());
						// The version text comes from offsets 59-67 of the first record and its
						// date from offsets 67-77.
						writeRecLine(
							"Versione "
								+ rigaString.substring(59, 67).trim()
								+ " del "
								+ rigaString.substring(67, 77));
						if (modello.startsWith("UNI")
							|| modello.startsWith("U50")
							|| modello.startsWith("U60")
							|| modello.startsWith("U61")) {
							String descrSettore = MainUnico.descrizioneSettore();
							if (descrSettore.length() > 1) {
								writeRecLine("Modulo controllo" + descrSettore.substring(1));
							}
						}
						writeRecLine("\n");
						while (i == IN_LENGTH) { /* lettura file per tipo errore*/
							
							// In the second pass, records starting with '0' carry the user field
							// (pieces at offsets 9-59 are collected by 'N' and flushed by 'U') and
							// the list title. '1' starts a declaration group and '9' the summary.
							switch (rigaString.charAt(0)) {
								case '0' : /* intestazioni varie */
									switch (rigaString.charAt(1)) {
										case 'N' : 
											/* campo utente parziale */
											campoUtente += rigaString.substring(9, 59);
											break;
										case 'U' : 
											/* campo utente definitivo */
											writeRecLine(campoUtente + rigaString.substring(9, 59).trim());
											break;
										case '*' : 
											/*scrivo titolo elenco*/
											writeRecLine(
												"\n"
													+ titoloElenco
													+ ": \n<<"
													+ rigaString.substring(17, rigaString.length() - 1).trim()
													+ ">>");
											break;
										default :
									}
									break;
								case '1' : 
									/*parte con CF*/
									if (fl_0) {
										addLegendaErrori();
									}
									fl_0 = false;
									CF = rigaString.substring(1, 17);
									fl_CF = addTitolo(CFmem, CFbianco);
									CFbianco = "";
									if (fl_CF == 2) { /*CF bianco*/
										// For a blank-code group, offsets 55-71 hold the code that
										// addTitolo compares with the next group's code to print
										// the declaration number.
										CFbianco = rigaString.substring(55, 71);
									}
									CFmem = CF;
									int maxErr = 0;
									System.out.print(".");
									// Consumes the whole group of consecutive records sharing the
									// 16-character code. Blank-code groups are not decoded, but
									// every record still counts toward the highest severity at
									// offsets 17-19.
									while (CF.equals(CFmem) && i != -1) { /* esamina tutta la dichiarazione di un CF */
										if (fl_CF != 2) {
											decodificaDiagnostico();
										}
										err = Integer.parseInt(rigaString.substring(17, 19));
										if (err > maxErr) {
											maxErr = err;
										}
										i = fileInput.read(rigaByteIn);
										rigaString = new String(rigaByteIn);
										CF = rigaString.substring(1, 17);
									}
									if (fl_CF == 1) {
										scriviTipoErrore(maxErr);
									}
									/* il record successivo e' gia' stato letto */
									continue;
								case '9' : 
									coda();
									break;
							}
							// Records of the '0' and '9' types, and any other first character,
							// advance here by one record.
							i = fileInput.read(rigaByteIn);
							rigaString = new String(rigaByteIn);
						}
					} else {
						writeRecLine(
							"L'archivio del quale e' stata richiesta la visualizzazione non e' un archivio dei diagnostici");
					}
					fileInput.close();
					bufferedOutput.close();
					tempFile.delete();
					System.out.println("Fine");
					break;
				}
				/*qui si scarta quello che non serve e si fa una preselezione */
				switch (rigaString.charAt(0)) {
					case '0' :
					case '9' :
						tempOutput.write(rigaByteIn);
						i = fileInput.read(rigaByteIn);
						rigaString = new String(rigaByteIn);
						break;
					case '1' :
						CF = rigaString.substring(1, 17);
						CFmem = CF;
						int tipoErrore = 0;
						// Collects a group of records sharing the same code and keeps those whose
						// severity reaches the threshold. Records on field codes "XXA"/"XXZ" carry
						// over the severity of the previous record in the group (0 at the start),
						// or -1 for the 730 threshold 12 and for threshold 16. For example, with
						// args[1] = 3 the threshold is 14, so a record with severity 08 is dropped
						// and one with 16 is kept.
						while (CF.equals(CFmem) && i != -1) {
							String campo = rigaString.substring(23, 26);
							if (campo.equals("XXA") || campo.equals("XXZ")) {
								if (("730".equals(modello.substring(0, 3))
									&& tipoError == 12)
									|| tipoError == 16) {
									tipoErrore = -1;
								}
							} else {
								tipoErrore = Integer.parseInt(rigaString.substring(17, 19));
							}
							if (tipoError <= tipoErrore) {
								dich.addElement(rigaString);
							}
							i = fileInput.read(rigaByteIn);
							rigaString = new String(rigaByteIn);
							CF = rigaString.substring(1, 17);
						}
						// Groups of 1000 or more records keep their input order; smaller ones are
						// ordered by sort before being written.
						if (dich.size() < 1000) {
							dich = sort(dich);
						}
						for (int j = 0; j < dich.size(); j++) {
							tempOutput.write(((String) dich.elementAt(j)).getBytes());
						}
						// A fresh Vector per group, so records never leak into the next group.
						dich = new Vector();
						break;
					default :
						i = fileInput.read(rigaByteIn);
						rigaString = new String(rigaByteIn);
				}
			}
		} catch (Throwable t) {
			/*
					 * si chiudono file ed outputstream prima di sollevare una eccezione al main.
					 */
			try {
				// Closes the input and the report writer before the exception is rethrown;
				// IOExceptions from closing are ignored so the original failure is what gets
				// reported.
				if (fileInput != null) {
					fileInput.close();
					fileInput = null;
				}
				if (bufferedOutput != null) {
					bufferedOutput.close();
					bufferedOutput = null;
				}
			} catch (IOException e) {
			}
			CharArrayWriter os = new CharArrayWriter();
			PrintWriter pw = new PrintWriter(os);
			t.printStackTrace(pw);
			MainException me = new MainException(os.toString());
			System.out.println(me.toString());
			throw me;

		}
	}

	public BufferedWriter getBufferedOutput() {
		return bufferedOutput;
	}

	/**
	 * Returns the 16-character field code (offsets 23-39) of the current record.
	 */
	public String getCodiceCampo() {
		return rigaString.substring(23, 39);
	}

	/**
	 * Looks the code up in the BaseTelem singleton, which trovaModello fills through
	 * riempiDescrizioni before the second pass decodes any record.
	 */
	public String getDescrizione(String codice) {
		return BaseTelem.getInstance().getDescrizione(codice);
	}

	/**
	 * Maps the severity at offsets 17-19 to the marker used in the legend. 4 gives "(*)", 8
	 * "(**)", 14 "(***C)", 15-23 "(***)" and 24 or more "(****)". 12 gives "(**E)" only for 730
	 * declarations outside the A and Z records. Any other value, such as 0 or 5, gives an empty
	 * string, and a non-numeric field throws NumberFormatException.
	 */
	private String impostaAsterischi() {
		String rigaAst = "";
		int coderr = Integer.parseInt(rigaString.substring(17, 19));
		if (coderr == 4) {
			rigaAst = "(*)";
		} else if (coderr == 8) {
			rigaAst = "(**)";
		} else if (coderr == 12) {
			if (modello.substring(0, 3).equals("730")
				&& !rigaString.substring(1, 17).equals("AAAAAAAAAAAAAAAA")
				&& !rigaString.substring(1, 17).equals("ZZZZZZZZZZZZZZZZ")) {
				rigaAst = "(**E)";
			}
		} else if (coderr == 14) {
			rigaAst = "(***C)";
		} else if (coderr > 14 && coderr < 24) {
			rigaAst = "(***)";
		} else if (coderr >= 24) {
			rigaAst = "(****)";
		}
		return rigaAst;
	}

	/**
	 * Turns the command-line option into the minimum severity a record needs to survive the first
	 * pass: 2 gives 12, 3 gives 14, and anything else gives 0, which keeps every record.
	 */
	private int impostaTipoErrore(int err) {
		int retErr = 0;
		if (err == 2) {
			retErr = 12;
		} else if (err == 3) {
			retErr = 14;
		}
		return retErr;
	}

	public static void main(String[] args) throws MainException {
		(new Visual()).elaboraFile(args);
	}

	/**
	 * Loads the description table for the current modello; isModUnico is true only for the four
	 * Unico prefixes recognised by trovaModello.
	 */
	public void riempiDescrizioni(boolean isModUnico)
		throws FileNotFoundException, IOException {
		BaseTelem.getInstance().riempiDescrizioni(modello, isModUnico);
	}

	/**
	 * Writes the verdict for a declaration from the highest severity in its group. 11 or less and
	 * 12 can be transmitted, with a 730-only line saying whether assistance is excluded. 14 means
	 * rejected for non-conformity and 16 or more rejected for blocking errors. 13 and 15 write
	 * only the blank line.
	 */
	protected void scriviTipoErrore(int maxErr) throws IOException {
		writeRecLine("\n");
		if (maxErr <= 11) {
			writeRecLine("La dichiarazione può essere trasmessa.");
			if (modello.substring(0, 3).equals("730")) {
				writeRecLine("Presenza di errori che NON comportano l'esclusione dall'assistenza fiscale.");
			}
		} else if (maxErr == 12) {
			writeRecLine("La dichiarazione può essere trasmessa.");
			if (modello.substring(0, 3).equals("730")) {
				writeRecLine("Presenza di errori che comportano l'esclusione dall'assistenza fiscale.");
			}
		} else if (maxErr == 14) {
			writeRecLine("La dichiarazione è scartata per non rispondenza.");
		} else if (maxErr >= 16) {
			writeRecLine("La dichiarazione è scartata per presenza di errori bloccanti.");
		}
	}

	/**
	   * @param bufferedOutput The bufferedOutput to set.
	   */
	public void setBufferedOutput(BufferedWriter bufferedOutput) {
		this.bufferedOutput = bufferedOutput;
	}

	public void setModello(String modello) {
		this.modello = modello;
	}

	/**
	 * @param newRigaString The newRigaString to set.
	 */
	public void setRigastring(String newRigaString) {
		// Callers that decode outside elaboraFile set the record here before calling
		// decodificaDiagnostico, decodificaAssistenza or getCodiceCampo.
		rigaString = newRigaString;
	}

	public void setWeb(boolean flag) {
		isWeb = flag;
	}

	/**
	 * Orders a declaration group by keys built from the field code: section (offsets 23-25), then
	 * module (31-39), then row and column (25-31). Record-level "XX" fields get section "00", so
	 * they come first. For example, section "RN", row "005", column "001" and module "       1"
	 * give the key "RN       1005001". The keys array is handed to QSortAlgorithm2 with the
	 * records in matching positions.
	 */
	private Vector sort(Vector dich) throws Exception {
		String[] keys = new String[dich.size()];
		for (int i = 0; i < dich.size(); i++) {
			String prec = (String) dich.elementAt(i);
			if (prec.substring(23, 25).equals("XX")) {
				prec =
					"00"
						+ prec.substring(31, 39)
						+ prec.substring(25, 31);
			} else {
				prec =
					prec.substring(23, 25)
						+ prec.substring(31, 39)
						+ prec.substring(25, 31);
			}
			keys[i] = prec;
		}

		QSortAlgorithm2 q = new QSortAlgorithm2();
		dich = (Vector) q.sort(keys, dich);
		return dich;

	}

	/**
	 * Builds the report title line from modello and loads the description table as a side effect.
	 * The first three characters choose the name, and unknown prefixes show those three
	 * characters. The year is " 20" plus the rest of modello (for example "UNI13" gives " 2013"),
	 * except for ELI, ELP, FOR and IVT. INP uses the DMA subtitle.
	 */
	protected String trovaModello() throws FileNotFoundException, IOException {
		String descrizione = modello.substring(0,3);
		boolean isModUnico = true;
		String descrizione2 = " - Procedura di Controllo delle Dichiarazioni";
		if (modello.startsWith("UNI")) {
			descrizione = "Unico Persone Fisiche";
		} else if (modello.startsWith("U50")) {
			descrizione = "Unico Società di Persone";
		} else if (modello.startsWith("U60")) {
			descrizione = "Unico Società di Capitali";
		} else if (modello.startsWith("U61")) {
			descrizione = "Unico Enti non Commerciali";
		}else{
		isModUnico = false;
		if (modello.startsWith("UNR")) {
			descrizione = "Unico non Residenti";
		} else if (modello.startsWith("ELI")) {
			descrizione = "Dichiarazione di Emersione";
		} else if (modello.startsWith("ELP")) {
			descrizione = "Dichiarazione di Emersione Progressiva";
		} else if (modello.startsWith("FOR")) {
			descrizione = "Forniture di Documenti Fiscali";
		} else if (modello.startsWith("IVD")) {
			descrizione = "Dichiarazione Modello IVD";
		} else if (modello.startsWith("INP")) {
			descrizione = "Denunce Mensili Analitiche";
			descrizione2 = " - Procedura di Controllo delle DMA";
		} 
		else if (modello.startsWith("IVT")) {
					descrizione = "IVA TR";
					} 
				}
		// Called before returning, so every later getDescrizione lookup sees the table for this
		// model.
		riempiDescrizioni(isModUnico);

		return
			"Mod. "
			+ descrizione
			+ ((modello.startsWith("ELI")
			|| modello.startsWith("ELP")
			|| modello.startsWith("FOR")
			|| modello.startsWith("IVT"))
			? ""
			: " 20" + modello.substring(3))
			+ descrizione2;
	}
	
	/**
	 * Writes one line to the report after Util.accapo at PAGE_WIDTH.
	 */
	protected void writeRecLine(String line) throws IOException {
		writeRecLine(line, true);
	}

	/**
	 * With a report writer, the line is written formatted to the file, and the unformatted text is
	 * appended to the buffer. Without one, only the buffer receives the line, formatted with
	 * Util.accapo.
	 */
	protected void writeRecLine(String line, StringBuffer recBuffer) throws IOException {
		if (bufferedOutput != null) {
			writeRecLine(line);
		} else {
			line = Util.accapo(PAGE_WIDTH, line);
		}
		recBuffer.append(line).append('\n');
	}

	/**
	 * Pass false for prebuilt boxes such as the legend and the summary, whose layout must not be
	 * reformatted. bufferedOutput must be set, or the write throws NullPointerException.
	 */
	protected void writeRecLine(String line, boolean formatLine) throws IOException {
		if (formatLine) {
			line = Util.accapo(PAGE_WIDTH, line);
		}
		bufferedOutput.write(line + '\n');
	}

}
