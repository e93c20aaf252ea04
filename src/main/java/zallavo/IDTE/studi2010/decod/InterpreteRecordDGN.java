package zallavo.IDTE.studi2010.decod;

import java.util.StringTokenizer;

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
	private String codaRecord = null;                 // Posizione nel file: 101-105
  private String[] gruppiCampiErrati = null;

  /*
   + Il costruttore setta i vari attributi delle diverse parti
   + che compongono un generico record DGN del file.
   */
	public InterpreteRecordDGN(String record)
	{
    // The record must be at least 105 characters or substring throws
    // StringIndexOutOfBoundsException. Each substring(a, b) covers file positions a+1 to b, e.g.
    // (17, 19) is 18-19.
    tipoRecord = record.substring(0, 1);
    codiceFiscale = record.substring(1, 17);
    gravitaErrore = record.substring(17, 19);
    codiceErrore = record.substring(19, 23);
    tipoErrore = record.substring(23, 40);
    // Positions 41-100 hold the wrong-field groups. They are only split, not kept whole.
    String campiErrati = record.substring(40, 100);
    codaRecord = record.substring(100, 105);

    // A blank section gives one group made of spaces, and the last group keeps its trailing
    // padding, hence the trim in the caller.
    gruppiCampiErrati = getTokens(campiErrati, "*");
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
  public String[] getGruppiCampiErrati()
  {
    return gruppiCampiErrati;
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
   * Creazione dei gruppi dei campi errati.
   */
  private String[] getTokens(String str, String token)
  {
    // Adjacent delimiters produce no empty token, so "A**B" gives two groups.
    StringTokenizer st = new StringTokenizer(str, token);

    String[] gruppiCampiErrati = new String[st.countTokens()];
    for(int i=0; i < gruppiCampiErrati.length; i++)
      gruppiCampiErrati[i] = st.nextToken();

    return gruppiCampiErrati;
  }
}
