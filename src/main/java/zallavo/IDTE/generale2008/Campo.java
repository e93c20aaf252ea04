package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2009.Util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** la classe campo che contiene le 4 informazioni del campo
 * ( quadro, riga, colonna, num mod ) e il suo contenuto
 */
public class Campo implements Cloneable, Serializable
{
	private static final long serialVersionUID = -5564989739456871918L;

	/**
		 * appartenenza ad un quadro, esempio di quadro puo` essere "FC"
		 */
		protected String fieldQuadro;

		/**
		 * riga del campo, esempio di riga puo` essere "001",
		 * stando alla specifica tecnica &egrave; del tipo NNN 
		 */ 
		protected String fieldRiga;

		/**
		 * numero di colonna, esempio di colonna puo` essere "002",
		 * stando alla specifica tecnica &egrave; del tipo CCC
		 */
		protected String fieldColonna;

		/**
		 * n&ordm; modello a cui &egrave; appartenente il campo</br>
		 * esempio di num mod puo` essere "10000200"</br>
		 * stando alla specifica tecnica &egrave; del tipo 
		 *  MMMM 0000 (M=numero di modello 4 cifre )
		 */ 
		protected String fieldNumModello;

		/**
		 * contenuto del campo */
		protected String fieldValore;

		/*
		 * il numero modello da usare di default per tutti i campi
		 * (-1 se ogni campo ha il proprio)
		 */
		public static transient int currentNMod = -1 ;
		
		/**
		 * costruisce un Campo &quot;vuoto&quot;  
		 */
		public Campo()
		{
			// With every part "", getCodice on an empty Campo returns "".
			fieldValore = "";
			fieldNumModello ="";
			fieldColonna ="";
			fieldRiga = "";
			fieldQuadro = "";
		}

		/** costruisce un Campo con un codice (QQRRRCCC seguito dal n&ordm;modello) e un valore
		 * @param cod codice di almeno 8 caratteri
		 * @param val contenuto
		 */
		public Campo(String cod, String val)
		{this(cod.substring(0, 2),  cod.substring(2, 5), 
			  cod.substring(5, 8), cod.length()<=16?cod.substring(8,cod.length()):null, val);
		}
		
		/**
		 * costruisce un Campo con i parametri essenziali
		 * @param qq quadro 
		 * @param rrr riga 
		 * @param ccc colonna 
		 * @param mmmmmmmm n&ordm;modello 
		 */
		public Campo(String qq, String rrr, String ccc, String mmmmmmmm)
		{this(qq, rrr, ccc, mmmmmmmm, "");}

		/**
		 * costruisce un campo con tutti i parametri
		 * @param qq quadro 
		 * @param rrr riga 
		 * @param ccc colonna 
		 * @param mmmmmmmm n&ordm;modello 
		 * @param val valore contenuto nel campo 
		 */
		public Campo(String qq, String rrr, String ccc, String mmmmmmmm, String val)
		{
			fieldQuadro = qq; 
			fieldRiga = rrr;
			fieldColonna = ccc;
			// A null or empty model number becomes "00000000". Example: Campo("FC001002", v)
			// splits into "FC", "001", "002" and an empty model part, which is stored as
			// "00000000". A code longer than 16 characters passes null and gets the same value.
			fieldNumModello = mmmmmmmm != null && mmmmmmmm.length() != 0 ? mmmmmmmm : "00000000";
			fieldValore = val;
		}

		public Object clone()
		{
			try
			{
				// Campo implements Cloneable, so super.clone does not throw here. The copy is
				// shallow and shares the String fields.
				return super.clone();
			} catch (CloneNotSupportedException notPossible)
			{return null;}
		}


		/**
		 * ritorna il codice del campo (quadro, riga, colonna e numero modello)
		 * @return codice campo
		 */
		public String getCodice()
		{
			// Example: "FC" + "001" + "002" + "00000000" gives "FC00100200000000", 16 characters.
			return  (new StringBuffer(fieldQuadro)).append(fieldRiga)
			.append(fieldColonna).append(fieldNumModello).toString();
		}

		/** ritorna la colonna 
		 * @return fieldColonna colonna */
		public String getColonna() 
		{return fieldColonna;}

		/** ritorna il numero modello
		 * @return fieldNumModello numero modello        */
		public String getNumModello() 
		{return fieldNumModello;}

		/** ritorna il quadro
		 * @return fieldQuadro quadro */
		public String getQuadro() 
		{return fieldQuadro;}

		/** ritorna la riga
		 * @return fieldRiga riga */
		public String getRiga() 
		{return fieldRiga;}

		/** get del valore
		 * @return fieldValore valore */
		public String getValore() 
		{return fieldValore;}
		
		/** deserializza la classe*/
		private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
		{
			   // The read order must match writeObject: quadro, riga, colonna, valore, then the
			   // model number.
			   fieldQuadro = (String)in.readObject();
			   fieldRiga = (String)in.readObject();
			   fieldColonna = (String)in.readObject();
			   fieldValore = (String)in.readObject();
			   // When currentNMod is not -1, the stream holds no model number and it is rebuilt
			   // from currentNMod. Writer and reader must therefore use the same currentNMod
			   // setting.
			   if ( currentNMod == -1)
				fieldNumModello = (String)in.readObject();
			   else 
				fieldNumModello =   Util.formNum(8, currentNMod);   
		}

		/** set della colonna
		 * @param colonna aggiorna la proprieta' colonna */
		public void setColonna(String colonna) 
		{this.fieldColonna = colonna;}

		/** set del numero modello
		 * @param numModello aggiorna la proprieta' numero modello */
		public void setNumModello(String numModello) 
		{this.fieldNumModello = numModello;}

		/** set quadro
		 * @param quadro aggiorna la proprieta' quadro */
		public void setQuadro(String quadro) 
		{this.fieldQuadro = quadro;}

		/** set della riga
		 * @param riga aggiorna la proprieta' riga  */
		public void setRiga(String riga) 
		{this.fieldRiga = riga;}

		/** set del valore
		 * @param valore aggiorna la proprieta' valore  */
		public void setValore(String valore) 
		{this.fieldValore = valore;}

		/**
		 * a rappresentation of this field */
		public synchronized String toString()
		{
			// Includes the identity hash, so two Campo with the same code and value still print
			// differently.
			return new StringBuffer(this.getClass().getName()).append('[')
			.append("cod=").append(getCodice()).append(" ")
			.append("val=").append(getValore())
			.append(']').append('@').append(Integer.toHexString(hashCode()))
			.toString();
		}
        
		/** serializza la classe */
		private void writeObject(ObjectOutputStream out)
		throws IOException
		{
			// The order must match readObject.
			out.writeObject(fieldQuadro);
			out.writeObject(fieldRiga);
			out.writeObject(fieldColonna);
			out.writeObject(fieldValore);
			// The model number is written only when currentNMod is -1.
			if ( currentNMod == -1)
				out.writeObject(fieldNumModello);
		}

}
