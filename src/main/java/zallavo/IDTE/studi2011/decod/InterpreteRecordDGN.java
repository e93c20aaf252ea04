package zallavo.IDTE.studi2011.decod;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 + Classe di interpretazione dei diagnostici DGN.
 */
public class InterpreteRecordDGN
{
	private String tipoRecord = null;                 // Posizione nel file: 1-1
	private String codiceFiscale = null;              // Posizione nel file: 2-17
	private String gravitaErrore = null;              // Posizione nel file: 18-19
	private String codiceErrore = null;               // Posizione nel file: 20-23
	private String tipoErrore = null;                 // Posizione nel file: 24-40
  private List campiErrati;

  /*
   + Il costruttore setta i vari attributi delle diverse parti
   + che compongono un generico record DGN del file.
   */
	public InterpreteRecordDGN(String record)
	{
    // The record must be at least 100 characters or substring throws; positions 101-105 are not
    // read.
    tipoRecord = record.substring(0, 1);				// 1 carattere
    codiceFiscale = record.substring(1, 17);		// 16
    gravitaErrore = record.substring(17, 19);		// 2
    codiceErrore = record.substring(19, 23);		// 4
    tipoErrore = record.substring(23, 40);			// 17
    // This 60-character section holds the groups separated by '&' and the fields within each group
    // separated by '*'.
    String sezioneDGNCampiErrati = record.substring(40, 100);		// 60

    // creo campi errati
		campiErrati = creaCampiErrati (sezioneDGNCampiErrati);

	}


  /**
   * Restituisce il codice di errore.
   */
  public String getCodiceErrore()
  {
    return codiceErrore;
  }

  /**
   * Restituisce il codice fiscale.
   */
  public String getCodiceFiscale()
  {
    return codiceFiscale;
  }

  /**
   * Restituisce la gravita' dell'errore.
   */
  public String getGravitaErrore()
  {
    return gravitaErrore;
  }

  /**
   * Restituisce i campi errati.
   */
  public List getCampiErrati () {
  	return campiErrati;
  }

  /**
   * Restituisce il tipo dell'errore.
   */
  public String getTipoErrore()
  {
    return tipoErrore;
  }

  /**
   * Restituisce il tipo del record.
   */
  public String getTipoRecord()
  {
    return tipoRecord;
  }


	/**
	 * Creo i campi errati.
	 * 
	 * I gruppi di campi errati sono separati da &, i campi di ogni gruppo da *.
	 */
  private List creaCampiErrati(String sezioneDGNCampiErrati)
  {
  	// Holds one String[] per '&' group, in order, and group i fills placeholder ##(i+1)##; e.g.
  	// "A*B&C" gives [["A","B"],["C"]].
  	List listaCampiErrati = new Vector();
  	String[] splitGruppiCampi = split (sezioneDGNCampiErrati, "&");

		for (int i = 0; i < splitGruppiCampi.length; i++) {
			String gruppiCampi = splitGruppiCampi[i];
			// The trim drops the blank padding at the end of the section. A group of only spaces
			// becomes an empty array, which leaves its placeholder untouched.
			gruppiCampi = gruppiCampi.trim();
			// StringTokenizer treats each character as a delimiter, so fields break on '*' and
			// also on '\'.
			String[] campi = split (gruppiCampi, "\\" + "*");
			listaCampiErrati.add (campi);
		}

		return listaCampiErrati;
  }


  /**
   * Split del testo in funzione di un tokenizzatore.
   */
  private String[] split(String testo, String tokenizzatore)
  {
  	// Empty tokens between adjacent delimiters are dropped; "A&&B" gives two groups, so later
  	// groups move to lower placeholder numbers.
  	StringTokenizer stTesto = new StringTokenizer(testo, tokenizzatore);

  	String[] splitting = new String[stTesto.countTokens()];

  	// costruisco lo split leggendo i vari token contenuti
    for(int i = 0; i < splitting.length; i++) {
    	String token = stTesto.nextToken();
      splitting[i] = token;
    }

    return splitting;
  }



}
