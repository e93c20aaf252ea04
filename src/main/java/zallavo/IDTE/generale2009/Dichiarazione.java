package zallavo.IDTE.generale2009;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The root of the tree is keyed by quadro, each quadro by module number, and each module by an
 * rrrccc key that maps to the value string.
 */
public class Dichiarazione extends DicElement {
	private static final long serialVersionUID = 1923907017534140516L;
	protected String fieldFlagsTelem="";
	public Dichiarazione()
	{
	}
	public Dichiarazione(Hashtable subElements)
	{
		this.subElements=subElements;
	}
	public void addElementSort(Object obj){
	    Campo c=(Campo) obj;
	    addField(c);
	}
	/**
	 * Each code follows the 16-character layout of esisteCampo(String).
	 */
	public int contaValorizzati(String[] codici){
	    int cont=0;
		for(int i=0; i<codici.length; i++){
			if (esisteCampo(codici[i]))
				cont++;
		}
		return cont;
	}
	public Enumeration elementi(){
	    return new DicEnumerator(this);
	}
	public Enumeration elements(){
	    return new DicEnumerator(this);
	}
	public void eliminaCampo(Campo c){
		removeField(c);
	}
	public void eliminaQuadro(String quadro){
		// cancella il quadro (con tutti i moduli e i campi relativi)
		subElements.remove(quadro);
	}
	public void eliminaQuadroModulo(String codice){
		// cancella il modulo di un quadro (con tutti i campi relativi)
		eliminaQuadroModulo(codice.substring(0,2),codice.substring(2,10));
	}
	public void eliminaQuadroModulo(String qq,String mmmmmmmm){
		// cancella il modulo di un quadro (con tutti i campi relativi)
		DicQuadro elemQ=(DicQuadro)getSubElement(qq);
		if(elemQ!=null){
		    if (elemQ.removeSubElement(mmmmmmmm)){
				// se la rimozione del modulo lo richiede cancella anche il quadro
				removeSubElement(qq);
			}
		}
	}
	/**
	 * Here the code is qq mmmmmmmm rrr, with the module before the row, and needs at least 13
	 * characters.
	 */
	public void eliminaQuadroModuloRiga(String codice){
		// cancella le righe di un quadro, di un modulo
		eliminaQuadroModuloRiga(codice.substring(0,2),codice.substring(2,10),codice.substring(10,13));
	}
	public void eliminaQuadroModuloRiga(String qq,String mmmmmmmm,String rrr){
		// cancella le righe di un quadro, di un modulo
		DicQuadro elemQ=(DicQuadro)getSubElement(qq);
		if (elemQ!=null){
			DicModulo elemM=(DicModulo)elemQ.getSubElement(mmmmmmmm);
		    if (elemM!=null){
		        Enumeration keysRc=elemM.subKeys();
				while (keysRc.hasMoreElements()){
					String chiave=(String)keysRc.nextElement();
					if(chiave.substring(0,3).equals(rrr))
						removeField(new Campo(qq,rrr,chiave.substring(3),mmmmmmmm,null));
				}
		    }
		}
	}
	public void eliminaQuadroRiga(String codice){
		// cancella le righe di un quadro, in tutti i moduli
		eliminaQuadroRiga(codice.substring(0,2),codice.substring(2,5));
	}
	public void eliminaQuadroRiga(String qq,String rrr){
		// cancella le righe di un quadro, in tutti i moduli
		DicQuadro elemQ=(DicQuadro)getSubElement(qq);
		if (elemQ!=null){
		    Enumeration ms=elemQ.subKeys();
		    while (ms.hasMoreElements()){
		        String keyM=(String)ms.nextElement();
		        DicModulo elemM=(DicModulo)elemQ.getSubElement(keyM);
		        Enumeration keysRc=elemM.subKeys();
				while (keysRc.hasMoreElements()){
					String chiave=(String)keysRc.nextElement();
					if(chiave.substring(0,3).equals(rrr))
						removeField(new Campo(qq,rrr,chiave.substring(3),keyM, null));
				}
		    }
		}
	}
	public void eliminaQuadroRigaColonna(String codice){
		// cancella i campi di una colonna, di una riga, di un quadro, di tutti i modelli
		eliminaQuadroRigaColonna(codice.substring(0,2),codice.substring(2,5),codice.substring(5,8));
	}
	public void eliminaQuadroRigaColonna(String qq,String rrr,String ccc){
		// cancella i campi di una colonna, di una riga, di un quadro, di tutti i modelli
		DicQuadro elemQ=(DicQuadro)getSubElement(qq);
		if (elemQ!=null){
		    Enumeration ms=elemQ.subKeys();
		    while (ms.hasMoreElements()){
		        String keyM=(String)ms.nextElement();
				removeField(new Campo(qq,rrr,ccc,keyM));
		    }
		}
	}
	/**
	 * An empty col array returns false.
	 */
	public boolean esisteAlmenoUnCampo(String quadro,String riga,String col[], String modulo){
        for(int i=0; i<col.length; i++){
        	if (esisteCampo(quadro, riga, col[i],modulo))
        		return true;
		}
		return false;
	}
	public boolean esisteCampo(Campo c){
		if (getField(c)!=null) return true;
		return false;
	}
	/**
	 * The code must be qq rrr ccc mmmmmmmm, at least 16 characters, or substring throws.
	 */
	public boolean esisteCampo(String codice){
		return esisteCampo(new Campo(codice.substring(0,2),codice.substring(2,5),codice.substring(5,8),codice.substring(8,16)));
	}
	public boolean esisteCampo(String qq,String rrr,String ccc,String mmmmmmmm){
		return esisteCampo(new Campo(qq,rrr,ccc,mmmmmmmm));
	}
	public boolean esisteModulo(String modulo){
		Enumeration qs=subElements.elements();
		while (qs.hasMoreElements()){
			DicQuadro elemQ=(DicQuadro)qs.nextElement();
			if(elemQ.esisteModulo(modulo)) return true;
		}
		return false;
	}
	/**
	 * When esistenza is true, this checks that every column exists. When it is false, it checks
	 * that none exists. An empty col array returns true.
	 */
	public boolean esistenzaTuttiCampi(String quadro,String riga,String col[], String modulo,boolean esistenza){
        for(int i=0; i<col.length; i++){
        	if (esistenza){
        		if (!esisteCampo(quadro, riga, col[i],modulo))
					return false;
        	}else{
        		if (esisteCampo(quadro, riga, col[i],modulo))
					return false;
        	}
		}
		return true;
	}
	public boolean esisteQuadro(String quadro){
		// cerca un quadro (con tutti i moduli e i campi relativi)
		return containsSubKey(quadro);
	}
	public boolean esisteQuadroModulo(String codice){
		// cerca il modulo di un quadro (con tutti i campi relativi)
		return esisteQuadroModulo(codice.substring(0,2),codice.substring(2,10));
	}
	public boolean esisteQuadroModulo(String qq,String mmmmmmmm){
		// cerca il modulo di un quadro (con tutti i campi relativi)
		DicQuadro elemQ=(DicQuadro)getSubElement(qq);
		return elemQ!=null ? elemQ.esisteModulo(mmmmmmmm) : false;
	}
	public boolean esisteQuadroRiga(String codice){
		// cerca le righe di un quadro, in tutti i moduli
		return esisteQuadroRiga(codice.substring(0,2),codice.substring(2,5));
	}
	public boolean esisteQuadroRiga(String qq,String rrr){
		// cerca le righe di un quadro, in tutti i moduli
		DicQuadro elemQ=(DicQuadro)getSubElement(qq);
		if (elemQ!=null){
		    Enumeration ms=elemQ.subElements();
		    while (ms.hasMoreElements()){
		        DicModulo elemM=(DicModulo)ms.nextElement();
		        Enumeration keysRc=elemM.subKeys();
				while (keysRc.hasMoreElements()){
					String chiave=(String)keysRc.nextElement();
					if(chiave.substring(0,3).equals(rrr))
						return true;
				}
		    }
		}
		return false;
	}
	/**
	 * Here the code is qq rrr mmmmmmmm, with the row before the module.
	 */
	public boolean esisteQuadroRigaModello(String codice){
		// cerca le righe di un quadro, di un modulo
		return esisteQuadroRigaModello(codice.substring(0,2),codice.substring(2,5),codice.substring(5,13));
	}
	public boolean esisteQuadroRigaModello(String qq,String rrr,String mmmmmmmm){
		// cerca le righe di un quadro, di un modulo
		DicQuadro elemQ=(DicQuadro)getSubElement(qq);
		if (elemQ!=null){
			DicModulo elemM=(DicModulo)elemQ.getSubElement(mmmmmmmm);
			if (elemM!=null){
			    Enumeration keysRc=elemM.subKeys();
				while (keysRc.hasMoreElements()){
					String chiave=(String)keysRc.nextElement();
					if(chiave.substring(0,3).equals(rrr))
						return true;
				}
			}
		}
		return false;
	}
	/**
	 * Returns 0 when there are no quadri. If quadri exist but none has a module, it returns
	 * 99999999, the largest 8-digit module number. Every module key must parse as an int.
	 */
	public int firstModulo(){
		int modulo;
		int moduloMin=99999999;
		// torna il numero di modulo più basso fra tutti i quadri
		if(subElements.isEmpty()) return(0);
		Enumeration qs=subElements.elements();
		while(qs.hasMoreElements()){
			DicQuadro elemQ=(DicQuadro)qs.nextElement();
			Enumeration keysM=elemQ.subKeys();
			while(keysM.hasMoreElements()){
				modulo=Integer.parseInt((String)keysM.nextElement());
				if (modulo<moduloMin)moduloMin=modulo;
			}
		}
		return moduloMin;
	}
	public String getFlagsTelem() {
		return fieldFlagsTelem;
	}
	public DicQuadro getQuadro(String qq){
	    return (DicQuadro)getSubElement(qq);
	}
	/**
	 * At this level, fields are grouped by quadro.
	 */
	protected String getSubKeyFrom(Campo c){
	    return c.getQuadro();
	}
	/**
	 * The root holds quadri only, never values.
	 */
	protected boolean hasFieldValues() {
		return false; // la dichiarazione non contiene campi
	}
	/**
	 * Returns the highest module number, not a count of modules.
	 */
	public int maxModuli(){
		int modulo;
		int moduloMax=0;
		// torna il massimo numero di moduli di ciascun quadro
		if(subElements.isEmpty()) return(0);
		Enumeration qs=subElements();
		while(qs.hasMoreElements()){
			DicQuadro elemQ=(DicQuadro)qs.nextElement();
			Enumeration keysM=elemQ.subKeys();
			while(keysM.hasMoreElements()){
				modulo=Integer.parseInt((String)keysM.nextElement());
				if (modulo>moduloMax)moduloMax=modulo;
			}
		}
		return moduloMax;
	}
	public int maxModuliDaQuadro(String qq){
		int modulo;
		int moduloMax=0;
		// torna il numero di moduli di un quadro
		if(subElements.isEmpty()) return moduloMax;
		DicQuadro elemQ=(DicQuadro)getSubElement(qq);
		if (elemQ!=null){
		    Enumeration keysM=elemQ.subKeys();
			while(keysM.hasMoreElements()){
				modulo=Integer.parseInt((String)keysM.nextElement());
				if (modulo>moduloMax)moduloMax=modulo;
			}
			return moduloMax;
		}
		return moduloMax;
	}
	/**
	 * The row number is taken from the first three characters of each rrrccc key.
	 */
	public int maxRigaDaQuadroModulo(String qq,String mmmmmmmm){
		int riga, rigaMax=0;
		// torna il massimo numero di riga di un quadro q di un modulo m
		if(subElements.isEmpty()) return(rigaMax);
		DicQuadro elemQ=(DicQuadro)getSubElement(qq);
		if (elemQ!=null){
		    DicModulo elemM=(DicModulo)elemQ.getSubElement(mmmmmmmm);
		    if (elemM!=null){
		        Enumeration keysRC=elemM.subKeys();
				while(keysRC.hasMoreElements()){
					riga=Integer.parseInt(((String)keysRC.nextElement()).substring(0,3));
					if (riga>rigaMax)rigaMax=riga;
				}
				return rigaMax;
		    }
		}
		return rigaMax;
	}
	protected Object newSubElement(){
	    return (Object)new DicQuadro();
	}
	/**
	 * Compacts the rows daRiga..aRiga of a quadro, for the columns in indCols, across all modules.
	 * Each module is scanned in row order and its fields are deleted. The surviving rows are then
	 * rewritten densely. Example: daRiga=5 and aRiga=7 give molteplicita=3, so collected row r=4
	 * goes to row 5+(4%3)=6 of module (4/3)+1=2.
	 */
	public void ottimizzaRigheInLista(String quadro, int daRiga, int aRiga,String indCols[]){
		String currCol,nuovoCod;
		Vector vCampi, tabRighe;
		Campo campo, recRiga[];
		int imod, icol, current, last, r, rr, c, molteplicita;
		imod=0;
		vCampi=null;
		recRiga=new Campo[indCols.length];
		tabRighe=new Vector();
		molteplicita=aRiga-daRiga+1;
		// Modules are read as 1, 2, 3 and so on. The scan stops at the first module number with no
		// fields in this quadro, so modules after a gap are never read.
		while(true){
			imod++;
			// Sorting is required: rows must arrive in ascending order within a module for the
			// current>last test to start a new record.
			vCampi=ricavaCampi(quadro,null,null,Util.formNum(8,imod),true);
			if(vCampi.isEmpty())break;
			// Resetting last for each module makes its first matching field close the previous
			// record, even when the row number is lower than before.
			last=-1;
			for(c=0;c<vCampi.size();c++){
				campo=(Campo)vCampi.elementAt(c);
				current=Integer.parseInt(campo.getRiga());
				if((current>=daRiga) && (current<=aRiga)){
					currCol=campo.getColonna();
					icol=-1;
					for(int ic=0;ic<indCols.length;ic++)if(indCols[ic].equals(currCol))icol=ic;
					if(icol!=-1){
						// A record is kept only if at least one column was filled, so rows with no
						// selected column never take a slot.
						if(current>last){
							for(rr=0;rr<recRiga.length;rr++){
								if(recRiga[rr]!=null){
									tabRighe.addElement(recRiga);
									break;
								}
							}
							recRiga=new Campo[indCols.length];
							last=current;
						}
						recRiga[icol]=campo;
						eliminaCampo(campo);
					}
				}
			}
		}
		// Flushes the record still open after the last module.
		for(rr=0;rr<recRiga.length;rr++){
			if(recRiga[rr]!=null){
				tabRighe.addElement(recRiga);
				break;
			}
		}
		for(r=0;r<tabRighe.size();r++){
			recRiga=(Campo[])tabRighe.elementAt(r);
			for(rr=0;rr<recRiga.length;rr++){
				if(recRiga[rr]!=null){
					nuovoCod=quadro+Util.formNum(3,daRiga+(r%molteplicita))+Util.formNum(3,indCols[rr])+
							Util.formNum(8,(r/molteplicita)+1);
					scriviValoreCampo(nuovoCod,recRiga[rr].getValore());
				}
			}
		}
	}
	/**
	 * An absent field reads as "0", so a field stored as "0" cannot be told apart from a missing
	 * one. The return codes of scriviValoreCampo rely on this.
	 */
	public String prendiValoreCampo(Campo c){
		// torna il valore di un campo della dichiarazione
		String out;
		out=getField(c);
		return out==null ? "0" : out;
	}
	public String prendiValoreCampo(String qqrrrcccmmmmmmmm){
		return prendiValoreCampo(new Campo(qqrrrcccmmmmmmmm,null));
	}
	/**
	 * Sorts a by its CollationKeys and repeats every swap on v, so v ends in the same order. Equal
	 * keys may change their relative order.
	 */
	private static void quickSort(CollationKey a[], int lo0, int hi0, Vector v){
	    int lo = lo0;
	    int hi = hi0;
	    if (hi0 > lo0) {
	      CollationKey mid = a[ ( lo0 + hi0) / 2];
	      while (lo <= hi) {
	        while ( (lo < hi0) && ( (a[lo]).compareTo(mid) < 0)) {
	          ++lo;
	        }
	        while ( (hi > lo0) && ( (a[hi]).compareTo(mid) > 0)) {
	          --hi;
	        }
	        if (lo <= hi) {
	          swap(a, lo, hi, v);
	          ++lo;
	          --hi;
	        }
	      }
	      if (lo0 < hi) {
	        quickSort(a, lo0, hi, v);
	      }
	      if (lo < hi0) {
	        quickSort(a, lo, hi0, v);
	      }
	    }
	  }
	public Vector ricavaCampi(String q,String r,String c,String m){
		return ricavaCampi(q, r, c, m, false);
	}
	/**
	 * Each null part becomes ? characters of that part's width (2, 3, 3 and 8). This keeps the qq
	 * rrr ccc mmmmmmmm layout of the pattern.
	 */
	public Vector ricavaCampi(String q,String r,String c,String m, boolean flagSort){
		Vector v=new Vector();
		// torna la lista di tutti i campi --almeno con valore non nullo--di un quadro
		if(q==null) q="??";
		if(r==null) r="???";
		if(c==null) c="???";
		if(m==null) m="????????";
		searchForFields(new Campo(q, r, c, m, ""),v,"");
		if(flagSort) sort(v);
		return v;
	}
	public Vector ricavaCampoDaQuadro(String qq){
		// torna i campi di un quadro (con i relativi tipi di modulo)
		Vector elementi=new Vector();
		DicQuadro elemQ=(DicQuadro)getSubElement(qq);
		if (elemQ==null) return elementi;
	    Enumeration keysM=elemQ.subKeys();
		while (keysM.hasMoreElements()){
		    String mmmmmmmm=(String)keysM.nextElement();
		    DicModulo elemM=(DicModulo)elemQ.getSubElement(mmmmmmmm);
	        Enumeration keysRc=elemM.subKeys();
    		while (keysRc.hasMoreElements()){
				String rrrccc=(String)keysRc.nextElement();
				String valore=(String)elemM.getSubElement(rrrccc);
	    		elementi.addElement(new Campo(qq,rrrccc.substring(0,3),rrrccc.substring(3,6),mmmmmmmm,valore));
    		}
		}
		return elementi;
	}
	/**
	 * The keys come out of the hash in no fixed order, so they are bubble-sorted by numeric value.
	 * With strings this matters: "00000010" sorts after "00000002".
	 */
	public Vector ricavaModuliDaQuadro(String qq){
		// torna i moduli di un quadro
		Vector elementi=new Vector();
		DicQuadro elemQ=(DicQuadro)getSubElement(qq);
		if (elemQ==null) return elementi;
	    Enumeration keysM=elemQ.subKeys();
		while (keysM.hasMoreElements()){
		    elementi.addElement(keysM.nextElement());
		}
		String appo;
		boolean flagUscita=true;
		while (flagUscita && elementi.size()>1){
		    flagUscita=false;
			for(int i=0; i<elementi.size()-1; i++){
			    if(Integer.parseInt((String)elementi.elementAt(i))>Integer.parseInt((String)elementi.elementAt(i+1))){
					appo=(String)elementi.elementAt(i);
					elementi.setElementAt(elementi.elementAt(i+1),i);
					elementi.setElementAt(appo,i+1);
					flagUscita=true;
				}
			}
		}
		return elementi;
	}
	public Vector ricavaQuadri(){
		// torna i quadri compilati in dichiarazione
		Vector elementi=new Vector();
		Enumeration l=subKeys();
		while (l.hasMoreElements())
		    elementi.addElement(l.nextElement());
		return elementi;
	}
	/**
	 * Each entry is the 8-character module number followed by the value. For example, "00000002"
	 * and "150" give "00000002150".
	 */
	public Vector ricavaValoreDaQuadroRiga(String qqrrr){
		// torna la lista dei valori (numero modulo seguito dal valore) di tutte le colonne di un quadro, una riga, in tutti i moduli
		return ricavaValoreDaQuadroRiga(qqrrr.substring(0,2),qqrrr.substring(2,5));
	}
	public Vector ricavaValoreDaQuadroRiga(String qq,String rrr){
		// torna la lista dei valori (numero modulo seguito dal valore) di tutte le colonne di un quadro, una riga, in tutti i moduli
		Vector elementi=new Vector();
		DicQuadro elemQ=(DicQuadro)getSubElement(qq);
		if (elemQ==null) return elementi;
	    Enumeration keysM=elemQ.subKeys();
		while (keysM.hasMoreElements()){
		    String mmmmmmmm=(String)keysM.nextElement();
		    DicModulo elemM=(DicModulo)elemQ.getSubElement(mmmmmmmm);
	        Enumeration keysRc=elemM.subKeys();
			while (keysRc.hasMoreElements()){
				String rrrccc=(String)keysRc.nextElement();
				if(rrrccc.substring(0,3).equals(rrr)){
					String valore=(String)elemM.getSubElement(rrrccc);
					elementi.addElement(new StringBuffer(String.valueOf(mmmmmmmm)).append(valore).toString());
				}
	    	}
		}
		return elementi;
	}
	public Vector ricavaValoreDaQuadroRigaCol(String qqrrrccc){
		// torna la lista dei valori dati dalla concatenazione del numero modulo e del campo di un quadro, una riga, una colonna, in tutti i moduli
		return ricavaValoreDaQuadroRigaCol(qqrrrccc.substring(0,2),qqrrrccc.substring(2,5),qqrrrccc.substring(5,8));
	}
	public Vector ricavaValoreDaQuadroRigaCol(String qq,String rrr,String ccc){
		// torna la lista dei valori dati dalla concatenazione del numero modulo e del campo di un quadro, una riga, una colonna, in tutti i moduli
		Vector elementi=new Vector();
		DicQuadro elemQ=(DicQuadro)getSubElement(qq);
		if (elemQ==null) return elementi;
	    Enumeration keysM=elemQ.subKeys();
		while (keysM.hasMoreElements()){
		    String mmmmmmmm=(String)keysM.nextElement();
		    DicModulo elemM=(DicModulo)elemQ.getSubElement(mmmmmmmm);
			String elemrc=(String)elemM.getSubElement(new StringBuffer(String.valueOf(rrr)).append(ccc).toString());
			if (elemrc!=null){
				elementi.addElement(new StringBuffer(String.valueOf(mmmmmmmm)).append(elemrc).toString());
			}
		}
		return elementi;
	}
	public Vector ricavaValoriCampi(String q,String r,String c,String m){
		Vector v=new Vector();
		// torna la lista dei valori di tutti i campi --almeno con valore non nullo--di un quadro
		if(q==null) q="??";
		if(r==null) r="???";
		if(c==null) c="???";
		if(m==null) m="????????";
		searchForFieldValues(new Campo(q, r, c, m, ""),v);
		return v;
	}
	public Vector ricavaValoriDiversiDaQuadroRigaCol(String qqrrrccc){
		// torna la lista dei valori distinti del campo di un quadro, una riga, una colonna, in tutti i moduli
		return ricavaValoriDiversiDaQuadroRigaCol(qqrrrccc.substring(0,2),qqrrrccc.substring(2,5),qqrrrccc.substring(5,8));
	}
	/**
	 * Values are listed in the order the modules are enumerated, and each value appears only once.
	 */
	public Vector ricavaValoriDiversiDaQuadroRigaCol(String qq,String rrr,String ccc){
		// torna la lista dei valori distinti del campo di un quadro, una riga, una colonna, in tutti i moduli
		Vector elementi=new Vector();
		DicQuadro elemQ=(DicQuadro)getSubElement(qq);
		if (elemQ==null) return elementi;
	    Enumeration keysM=elemQ.subKeys();
		while (keysM.hasMoreElements()){
			String mmmmmmmm=(String)keysM.nextElement();
			DicModulo elemM=(DicModulo)elemQ.getSubElement(mmmmmmmm);
			String valore=(String)elemM.getSubElement(new StringBuffer(String.valueOf(rrr)).append(ccc).toString());
			if (valore!=null && !elementi.contains(valore))
			    elementi.addElement(valore);
		}
		return elementi;
	}
	/**
	 * Return codes: 2 means a zero value with no field to remove, 3 means a zero value removed an
	 * existing field, 1 means a new field was added, and 0 means an existing non-zero field was
	 * overwritten. Only an exact 0.0 counts as zero. The value is truncated to long, so 12.9 is
	 * stored as "12" and 0.4 is stored as "0".
	 */
	public int scriviValoreCampo(String codice,double valore){
		String val;
		int out=0;
		// scrive il valore di un campo della dichiarazione
		if(valore==0)out=2;
		Campo c = new Campo(codice,String.valueOf((long)valore));
		val=prendiValoreCampo(c);
		if(out==2){
			if(val.equals("0")==false){
				eliminaCampo(c);
				out=3;
			}
		} else{
			out=(val.equals("0") ? 1 : 0);
			addField(c);
		}
		return out;
	}
	public int scriviValoreCampo(String codice,String valore){
		return scriviValoreCampo(codice,valore,false);
	}
	/**
	 * Same return codes as the double version. A blank value always removes the field. A numeric
	 * zero removes it only when BaseTelem.currentSystem is 0 or 3 and accettaZero is false.
	 * Otherwise "0" is stored.
	 */
	public int scriviValoreCampo(String codice,String valore,boolean accettaZero){
		String val;
		int out=0;
		// scrive il valore di un campo della dichiarazione
		if(valore.trim().length()==0 || ((BaseTelem.currentSystem==0 ||
				BaseTelem.currentSystem==3) && !accettaZero &&
				Util.isNumericoAssoluto(valore) && Long.parseLong(valore)==0)){
			out=2;
		}
		Campo c = new Campo(codice,valore);
		val=prendiValoreCampo(c);
		if(out==2){
			if(val.equals("0")==false){
				eliminaCampo(c);
				out=3;
			}
		} else{
			out=(val.equals("0") ? 1 : 0);
			addField(c);
		}
		return out;
	}
	public void setFlagsTelem(String flagsTelem) {
		fieldFlagsTelem = flagsTelem;
	}
	/**
	 * Every value in the row must parse as a long, or NumberFormatException is thrown. A missing
	 * quadro or module gives 0.
	 */
	public long sommaQuadroRigaModulo(String quadro,String riga,String mod)
	{
		long somma=0;
		DicQuadro elemQ=(DicQuadro)getSubElement(quadro);
		if (elemQ!=null){
			DicModulo elemM=(DicModulo)elemQ.getSubElement(mod);
			if(elemM!=null){
				Enumeration keysRc=elemM.subKeys();
				while (keysRc.hasMoreElements()){
					String chiave=(String)keysRc.nextElement();
					if(chiave.substring(0,3).equals(riga))
						somma+=Long.parseLong((String)elemM.getSubElement(chiave));
				}
				return somma;
			}
		}
		return somma;
	}
	/**
	 * The key order is quadro, module number, row, column, compared with the default-locale
	 * Collator. Every element must be a Campo.
	 */
	public static void sort(Vector dirList){
	    if(dirList==null || dirList.size()<=0) return;
	    Collator collator = Collator.getInstance();

	    CollationKey[] keys = new CollationKey[dirList.size()];

	    for (int i=0; i<dirList.size(); i++){
	        Campo c=(Campo)dirList.elementAt(i);
			keys[i] = collator.getCollationKey(
	        			new StringBuffer(c.fieldQuadro).append(c.fieldNumModello).append(c.fieldRiga).append(c.fieldColonna).toString());
	    }
	    quickSort(keys, 0, dirList.size() - 1, dirList);
	  }
	  private static void swap(CollationKey[] a, int i, int j, Vector v){
	    CollationKey T = a[i];
	    a[i] = a[j];
	    a[j] = T;
	    Campo c=(Campo)v.elementAt(i);
	    v.setElementAt(v.elementAt(j),i);
	    v.setElementAt(c,j);
	  }
}
