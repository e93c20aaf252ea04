package zallavo.IDTE.generale2009;

import zallavo.IDTE.resources.ConfigCampo;
import zallavo.IDTE.resources.Configurazioni;
import zallavo.IDTE.resources.RecordParser;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Utilita' per creare il tracciato della ricevuta.
 */
public class TracciatoRicevuta {
   private static TracciatoRicevuta self=null;
   private Configurazioni recordPConfig, recordRConfig;

   public static final String A_CAPO="\r\n";

   private TracciatoRicevuta() {
   }

   //crea un record con il numero di parametri passati in fieldValues, seguendo le specifiche reperite
   //nella configurazione del tipo di record
    private String creaRecord(String[] fieldValues, RecordParser recB, char recType) {
       StringBuffer record=new StringBuffer();
       // Any record type other than 'P' uses the R configuration.
       Configurazioni confRec=recType=='P'?recordPConfig:recordRConfig;
       for (int i=0; i<fieldValues.length; i++) {
          // The i-th value is formatted with the i-th configured field, so the order of
          // fieldValues must match the configuration file.
          ConfigCampo currCampo=confRec.getConfigAt(i);
          String value= fieldValues[i].trim();
          // "B(n)" takes field n of record B. The two leading characters and the last one are
          // dropped, so "B(12)" reads index 12, and a non-numeric n throws NumberFormatException.
          if (value.startsWith("B(")) {
             //prendi il valore dal record B
             value=recB.prendiValore(Integer.parseInt(value.substring(2,value.length()-1))).trim();
          } else if (value.startsWith("S(")) {
             //prendi il valore dal record B e se e' 0 lascia l'elemento in bianco
             value=recB.prendiValore(Integer.parseInt(value.substring(2,value.length()-1))).trim();
             // Same as B(n), but a value of exactly "0" is written as a blank field.
             value=value.equals("0")?"":value;
          }
          //formatta il valore: formati 1 e 8 come stringa, gli altri come numero
          value=(currCampo.formato==1) || (currCampo.formato==8)?
             Util.formStr(currCampo.lunghezza,value,'R'):
             Util.formNum(currCampo.lunghezza,value);
          //concatena il nuovo elemento coi valori precedenti
          record.append(value);
       }
       return record.toString();
    }

   /** Restituisce l'unica istanza consentita di TracciatoRicevuta,
    *  secondo il pattern Singleton.
    */
   public static TracciatoRicevuta getInstance() {
      if (self==null) self=new TracciatoRicevuta();
      return self;
   }

    /**
     * Legge le configurazioni per la ricevuta.
     * @param tipoMod modulo
     * @throws java.io.IOException
     */
   public void riempiConfigurazioni(String tipoMod) throws IOException{
      //lettura configurazioni
      this.recordPConfig=new Configurazioni(new Vector());
      this.recordRConfig=new Configurazioni(new Vector());

      // For tipoMod "X" the files read are "X_config_recp.res" and "X_config_recr.res". This must
      // run before scriviTracciato, otherwise the configurations are null and creating a record
      // throws NullPointerException.
      this.recordPConfig.load(tipoMod+"_config"+"_recp"+".res");
      this.recordRConfig.load(tipoMod+"_config"+"_recr"+".res");

   }

    /**
     * Scrive il tracciato della ricevuta.
     * @param recB  record di tipo B.
     * @param dic   dichiarazione.
     * @param ricModello    ricevuta modello.
     * @param stream    stream su cui scrivere il tracciato.
     */
   public void scriviTracciato(RecordParser recB, Dichiarazione dic, Ricevuta ricModello,
          OutputStream stream) {
      // The writer uses the platform default charset, and closing it also closes the given stream.
      PrintWriter out=new PrintWriter(new BufferedWriter(new OutputStreamWriter(stream)));
      //prepara i valori del record di tipo P
      String[] recValues=ricModello.preparaValoriRecord(recB, dic,this.recordPConfig, 'P');
      //crea il record per record di tipo P e scrivi su file
      String record=creaRecord(recValues,recB,'P');
      out.write(record);

      //crea il record per record di tipo R e scrivi su file
      recValues=ricModello.preparaValoriRecord(recB, dic,this.recordRConfig, 'R');
      record=creaRecord(recValues,recB,'R');
      // The R record follows the P record directly, with no separator between them.
      out.write(record);

      out.flush();
      out.close();
   }

    /**
     * Scrive il tracciato della ricevuta.
     * @param recB  record di tipo B.
     * @param dic   dichiarazione.
     * @param ricModello    ricevuta modello.
     * @param fileName  percorso del file dove generare il tracciato.
     * @throws java.io.FileNotFoundException
     */
   public void scriviTracciato(RecordParser recB, Dichiarazione dic, Ricevuta ricModello,
          String fileName) throws FileNotFoundException{
    // The FileOutputStream is closed by the overload above once both records are written.
    scriviTracciato(recB, dic, ricModello,  new FileOutputStream(fileName));
   }
}
