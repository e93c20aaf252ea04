/*
 * Slices a fixed-width record into its fields and splits the trailing section into groups of field
 * names. The constructor does all the work, so the getters only return the stored values.
 */
package zallavo.IDTE.studi2012.decod;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class InterpreteRecordDGN
{
  private String tipoRecord = null;
  private String codiceFiscale = null;
  private String gravitaErrore = null;
  private String codiceErrore = null;
  private String tipoErrore = null;
  private List campiErrati;

  /**
   * The record needs at least 100 characters or substring throws. Layout: type at 0, a
   * 16-character code at 1-16, severity at 17-18, error code at 19-22, error type at 23-39 and the
   * field section at 40-99. Anything after 99 is ignored.
   */
  public InterpreteRecordDGN(String record)
  {
    tipoRecord = record.substring(0, 1);
    codiceFiscale = record.substring(1, 17);
    gravitaErrore = record.substring(17, 19);
    codiceErrore = record.substring(19, 23);
    tipoErrore = record.substring(23, 40);
    String sezioneDGNCampiErrati = record.substring(40, 100);
    campiErrati = creaCampiErrati(sezioneDGNCampiErrati);
  }
  
  
  public String getCodiceErrore()
  {
    return codiceErrore;
  }
  
  public String getCodiceFiscale()
  {
    return codiceFiscale;
  }
  
  public String getGravitaErrore()
  {
    return gravitaErrore;
  }
  
  public List getCampiErrati()
  {
    return campiErrati;
  }
  
  public String getTipoErrore()
  {
    return tipoErrore;
  }
  
  public String getTipoRecord()
  {
    return tipoRecord;
  }
  
  /**
   * The result holds one String[] per non-empty &-group, in order; a blank group becomes an empty
   * array after trim, and FormattatoreMessaggio skips it.
   */
  private List creaCampiErrati(String sezioneDGNCampiErrati)
  {
    List listaCampiErrati = new Vector();
    //adesso sezioneDGNCampiErrati contiene i gruppi di
    //campi (con errori,eventualmente, di lunghezza differente) 
    //riferiti al singolo errore divisi dal carattere &    
    String[] splitGruppiCampi = split(sezioneDGNCampiErrati,
                                      "&");
    for(int i=0 ; i<splitGruppiCampi.length ; i++)
    {
      String gruppiCampi = splitGruppiCampi[i];
      //adesso gruppiCampi contiene i nomi dei singoli campi
      //separati da un *
      gruppiCampi = gruppiCampi.trim();
      
      // The delimiter string is a backslash plus an asterisk, and StringTokenizer splits on either
      // character, so a backslash also ends a field name.
      String[] campi = split(gruppiCampi,
                             new StringBuffer().append("\\")
                             .append("*").toString() );
      listaCampiErrati.add(campi);
    }
    return listaCampiErrati;
  }
  
  /**
   * StringTokenizer drops empty tokens, so repeated or edge delimiters give no empty entries;
   * countTokens sizes the array before any token is read.
   */
  private String[] split(String testo, String tokenizzatore)
  {
    StringTokenizer stTesto = new StringTokenizer(testo, tokenizzatore);
    String[] splitting = new String[stTesto.countTokens()];
    for(int i=0 ; i<splitting.length ; i++)
    {
      String token = (String)stTesto.nextToken();
      splitting[i] = token;
    }
    return splitting;
  }
}
