/*
 * Splits one fixed-width record into fields by character position and cuts characters 40-99 into
 * field groups on '*'. All values are set in the constructor and then only read through getters.
 */
package zallavo.IDTE.studi2009.decod;

import java.util.StringTokenizer;

public class InterpreteRecordDGN {
	
// attributi
	
private String tipoRecord = null;
private String codiceFiscale = null;
private String gravitaErrore = null;
private String codiceErrore = null;
private String tipoErrore = null;
private String parteFinale = null;
private String[] gruppiCampiErrati = null;
	
// costruttore
	
public InterpreteRecordDGN(String record) {
	
	// The record needs at least 105 characters, or substring throws
	// StringIndexOutOfBoundsException; characters past 105 are ignored.
	tipoRecord = record.substring(0,1);
	codiceFiscale = record.substring(1,17);
	gravitaErrore = record.substring(17,19);
	codiceErrore = record.substring(19,23);
	tipoErrore = record.substring(23,40);
	String campiErrati = record.substring(40,100);
	parteFinale = record.substring(100,105);
	
	gruppiCampiErrati = getTokens(campiErrati,"*");
	
}
	
// getters
	
public String getCodiceErrore() {
	
	return codiceErrore;
	
}
	
public String getCodiceFiscale() {
	
	return codiceFiscale;
	
}
	
public String getGravitaErrore() {
	
	return gravitaErrore;
	
}
	
public String[] getGruppiCampiErrati() {
	
	return gruppiCampiErrati;
	
}
	
public String getTipoErrore() {
	
	return tipoErrore;
	
}
	
public String getTipoRecord() {
	
	return tipoRecord;
	
}
	
// metodi
	
private String[] getTokens(String testo,String separatore) {
	
	// StringTokenizer skips empty tokens and keeps spaces, so "A**B " gives ["A","B "], and a
	// region with no '*' gives a single group.
	StringTokenizer st = new StringTokenizer(testo,separatore);
	
	String[] gruppiCampiErrati = new String[st.countTokens()];
	
	for (int i = 0; i < gruppiCampiErrati.length; i++)
		
		gruppiCampiErrati[i] = st.nextToken();
	
	return gruppiCampiErrati;
	
}

}
