package zallavo.IDTE.resources;

import zallavo.IDTE.generale2014.BaseTelem;
import zallavo.IDTE.generale2014.CheckedBufferedReader;
import zallavo.IDTE.generale2014.CheckedBufferedReaderOld;
import zallavo.IDTE.generale2014.CheckedBufferedReaderUTF8;
import zallavo.IDTE.generale2014.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *Classe base per tutti i file di risorsa
 */

public abstract class ResourceLoader implements Serializable {

	private static final long serialVersionUID = 2668943476743445832L;
	
	public static final String RES_EXT = ".res";

	//numero dei campi della prima riga valida del file di risorsa
	protected int numControlliRes = 0;

	/**
	 * True for Hashtable data, which is read by key. False for Vector data, which is read by
	 * index.
	 */
	protected boolean isKeyRequired;
	protected Object resourceData;


	/**
	 * @param resourceData
	 * 		resourceData's type may be Hashtable or Vector
	 * @throws IllegalArgumentException
	 */
	protected ResourceLoader(Object resourceData) {
		// A null argument fails both tests and throws NullPointerException while the message is
		// built.
		if (resourceData instanceof Hashtable)
			isKeyRequired = true;
		else 
			if (resourceData instanceof Vector)
				isKeyRequired = false;
			else
				throw new IllegalArgumentException
					(new StringBuffer("Errore nel costruttore della classe '").append(this.getClass().getName()).append
						("': il tipo '").append(resourceData.getClass().getName()).append("' non è un argomento valido").toString()); 
					
		this.resourceData = resourceData;
	}

	/**
	 * @param data
	 * 		valore letto dal file di risorsa
	 * @return Object
	 */
	protected abstract Object createValue(String data);

	/**
	 * classe usata per caricare le risorse incorporate
	 */
	static Class cachedClass;
	
	/** @return elements */
	public Enumeration elements() {
		return isKeyRequired? ((Hashtable)resourceData).elements(): ((Vector)resourceData).elements();
	}

	/**
	 * @return value
	 * 		The returned value must be cast to the right type
	 */
	protected Object getValue(String key) {
		// Vector data always yields null here, and Hashtable data yields null from getValueAt, so
		// each subclass reads through only one access mode.
		return isKeyRequired? ((Hashtable)resourceData).get(key): null;
	}

	/**
	 * @return	value
	 *		The returned value must be cast to the right type
	 */
	protected Object getValueAt(int dataIndex) {
		return isKeyRequired? null: ((Vector)resourceData).elementAt(dataIndex);
	}


	/** @return keys */
	public Enumeration keys() {
		return isKeyRequired? ((Hashtable)resourceData).keys(): null;
	}

	/**
	 * @param fileName
	 * @throws IOException
	 * @throws RuntimeException
	 */
	public synchronized void load(String fileName) throws IOException, RuntimeException {
		String line;
		boolean firstLine = false;
		CheckedBufferedReader ckReader;
		long resCode;
		int lineCount = 0;
		
		numControlliRes = 0;

		// The static cachedClass is shared by all loaders. Relative resource names resolve against
		// this package.
		if (cachedClass == null) {
			try {
				cachedClass = Class.forName("zallavo.IDTE.resources.ResourceLoader");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

		// This first read only decides the encoding. The reader below reopens the resource from
		// its start.
		InputStream fileStream = cachedClass.getResourceAsStream(fileName);
		byte[] buffer = new byte[fileStream.available()];
		fileStream.read(buffer);
		fileStream.close();

		if (Util.isUTF8(buffer)) {
			if (cachedClass == null) {
				try {
					cachedClass = Class.forName("zallavo.IDTE.resources.ResourceLoader");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}

			ckReader = new CheckedBufferedReaderUTF8(cachedClass.getResourceAsStream(fileName));
		} else {
			if (cachedClass == null) {
				try {
					cachedClass = Class.forName("zallavo.IDTE.resources.ResourceLoader");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			
			ckReader = new CheckedBufferedReaderOld(cachedClass.getResourceAsStream(fileName));
		}

		try {
			resCode = 0;
			// The check code is read and verified only when BaseTelem.currentContext is 0. In that
			// case the first line must be a comment holding it.
			if (BaseTelem.currentContext == 0) {
				resCode = readResourceCheckCode(ckReader);
			}
			
			while ((line = ckReader.readLine()) != null) {
				if (!ckReader.isCommentLine(line)) {
					// questo test viene fatto una volta sola, sulla prima linea
					// valida significativa
					if (!firstLine) {
						// NumControlli giustamente è il numero di controlli
						//riferiti alla prima riga utile del file, che è supposta
						//essere una che definisce un record
						numControlliRes = 1 + Util.contaCaratteri(line, DELIMITER_CHAR, line.indexOf("="));
						firstLine = true;
					}
					loadData(line);
					// Only non-comment lines are counted; the count is appended to any error
					// message.
					lineCount++;
				}
			}
			// The check value is compared only after every line has been stored, so a mismatch
			// still leaves the data in resourceData.
			if ((BaseTelem.currentContext == 0) && (resCode != ckReader.getCheckValue())) {
				throw new RuntimeException("caratteri di controllo errati");
			}
		} catch (RuntimeException e) {
			// Any RuntimeException, including parse errors from createValue, is rethrown with only
			// its message, the file name and the number of lines loaded before the failure.
			throw new RuntimeException(new StringBuffer("Errore nella struttura del file ").append(fileName).append(":\n").append(e.getMessage()).append(" ").append(lineCount).toString());
		}
	
	}

	// separatore dei valori nelle righe dei file di risorsa
	private static final char DELIMITER_CHAR = '*';

	/**
	 * @param line
	 */
	protected void loadData(String line) {
		// The split is at the first '='. A line with no '=' or with '=' first is added to the
		// Vector; any other line casts resourceData to Hashtable.
		int pos = line.indexOf('=');
		
		if (pos > 0) {
			((Hashtable)resourceData).put(line.substring(0, pos).trim(), createValue(line.substring(pos + 1).trim()));
		} else {
			((Vector)resourceData).addElement(createValue(line.trim()));
		}
	}

	/**
	 * @param ckReader
	 * @return long
	 */
	private long readResourceCheckCode(CheckedBufferedReader ckReader) throws IOException {
		String line;
		
		line = ckReader.readLine();
		if (ckReader.isCommentLine(line)) {
			// The leading comment character is dropped and the rest must parse as a long;
			// otherwise a NumberFormatException surfaces through load's catch.
			return Long.parseLong(line.substring(1).trim());
		} else {
			throw new RuntimeException("marchio di controllo assente o errato");
		}
	}


	/**
	 * @return	size
	 */
	public int size() {
		return isKeyRequired? ((Hashtable)resourceData).size(): ((Vector)resourceData).size();
	}

	/**
	 * @param fileName
	 * @throws IOException
	 * @throws RuntimeException
	 */
	public synchronized Vector getRecDim(String fileName) throws IOException, RuntimeException {
		String line;
		boolean firstLine = false;
		CheckedBufferedReader ckReader;
		long resCode;
		int lineCount = 0;
		Vector records = new Vector();
		
		numControlliRes = 0;

		if (cachedClass == null) {
			try {
				cachedClass = Class.forName("zallavo.IDTE.resources.ResourceLoader");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}

		InputStream fileStream = cachedClass.getResourceAsStream(fileName);
		byte[] buffer = new byte[fileStream.available()];
		fileStream.read(buffer);
		fileStream.close();

		if (Util.isUTF8(buffer)) {
			if (cachedClass == null) {
				try {
					cachedClass = Class.forName("zallavo.IDTE.resources.ResourceLoader");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}

			ckReader = new CheckedBufferedReaderUTF8(cachedClass.getResourceAsStream(fileName));
		} else {
			if (cachedClass == null) {
				try {
					cachedClass = Class.forName("zallavo.IDTE.resources.ResourceLoader");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			
			ckReader = new CheckedBufferedReaderOld(cachedClass.getResourceAsStream(fileName));
		}

		try {
			resCode = 0;
			if (BaseTelem.currentContext == 0) {
				resCode = readResourceCheckCode(ckReader);
			}

			while ((line = ckReader.readLine()) != null) {
				if (!ckReader.isCommentLine(line)) {
					// questo test viene fatto una volta sola, sulla prima linea
					// valida significativa
					if (!firstLine) {
						// NumControlli giustamente è il numero di controlli
						//riferiti alla prima riga utile del file, che è supposta
						//essere una che definisce un record
						numControlliRes = 1 + Util.contaCaratteri(line, DELIMITER_CHAR, line.indexOf("="));
						firstLine = true;
					}
					// Every non-comment line must be a whole decimal integer, or
					// NumberFormatException is rethrown as a structure error.
					records.add(new Integer(line));
					lineCount++;
				}
			}

			// The check is skipped on Linux. On a mismatch both codes are printed, and the error
			// is thrown only when the "eclipse" system property is unset.
			if (!(System.getProperty("os.name").startsWith("Linux")) && (BaseTelem.currentContext == 0) && (resCode != ckReader.getCheckValue())) {
				System.out.println(new StringBuffer("Codice sul file:").append(fileName).append("->").append(resCode).append(" - Codice calcolato->").append(ckReader.getCheckValue()).toString());

				String debug = System.getProperty("eclipse");

				if (debug==null) {throw new RuntimeException("caratteri di controllo errati");}
			}
		} catch (RuntimeException e) {
			throw new RuntimeException(new StringBuffer("Errore nella struttura del file ").append(fileName).append(":\n").append(e.getMessage()).append(" ").append(lineCount).toString());
		}
	return records;

	}

}
