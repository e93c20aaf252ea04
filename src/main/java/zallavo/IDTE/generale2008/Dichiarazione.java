/*
 * Keeps a three-level tree of string field values. This object maps a 2-character quadro code to a
 * DicQuadro, each DicQuadro maps an 8-character module code to a DicModulo, and each DicModulo
 * maps a 6-character row+column key (rrr then ccc) to a value. Most methods take either separate
 * parts or a packed code, slice it at fixed offsets, and then either walk the tree through
 * getSubElement and subKeys or go through the inherited addField, getField and removeField with a
 * Campo. Reads treat a missing field as "0", and the write methods use that same default to decide
 * whether a field already existed. Sorted searches order fields by quadro, module, row and column,
 * and ottimizzaRigheInLista depends on that order to group fields by row before repacking them.
 */
package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2009.Util;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Classe denominata Dichiarazione che presenta la struttura della dichiarazione,
 * allocata in una classe ad albero, derivata dalla classe DicElement.
 *
 */
public class Dichiarazione extends DicElement {

    /* ID standard per la serializzazione */
    private static final long serialVersionUID=1923907017534140516L;

    /**
     * Only read and written through getFlagsTelem and setFlagsTelem; starts as an empty string.
     */
    protected String fieldFlagsTelem="";

    public Dichiarazione() {
        super();
    }

    /**
     * Uses the given table itself as the quadro map, so later changes made through either
     * reference are seen by both. The table must hold DicQuadro values under quadro codes, since
     * every method here casts them so.
     */
    public Dichiarazione( Hashtable subElements ) {
        this.subElements=subElements;
    }

    /**
     * Throws ClassCastException for anything other than a Campo; the field is stored through
     * addField, and no ordering step happens here.
     */
    public void addElementSort(Object obj) {
        Campo c=(Campo)obj;

        addField(c);
    }

    /**
     * Each code must have at least 16 characters (qqrrrcccmmmmmmmm), because esisteCampo slices it
     * that way. A code repeated in the array is counted once per occurrence, and an empty array
     * gives 0.
     */
    public int contaValorizzati( String[] codici ) {
        int cont=0;
        for( int i=0;i<codici.length;i++ ) {
            if( esisteCampo(codici[i]) ) {
                cont++;
            }
        }

        return( cont );
    }

    /**
     * Both this method and elements return a fresh DicEnumerator over this declaration, so each
     * call starts a new walk.
     */
    public Enumeration elementi() {
        return(new DicEnumerator(this));
    }

    public Enumeration elements() {
        return(new DicEnumerator(this));
    }

    public void eliminaCampo( Campo c ) {
        removeField(c);
    }

    /**
     * Drops the whole quadro with all its modules; an unknown code leaves the map unchanged, as
     * Hashtable.remove does.
     */
    public void eliminaQuadro( String quadro ) {
        subElements.remove(quadro);
    }

    public void eliminaQuadroModulo( String codice ) {
        // The code layout is qq followed by the 8-character module: "AB00000003" gives quadro "AB"
        // and module "00000003".
        eliminaQuadroModulo(codice.substring(0,2),codice.substring(2,10));
    }

    /*
    Elimina un modulo dal quadro
    */
    public void eliminaQuadroModulo( String qq,String mmmmmmmm ) {
        DicQuadro elemQ;

        elemQ=(DicQuadro)getSubElement(qq);
        if( elemQ != null ) {
            // When removeSubElement reports true, the quadro entry itself is also removed from
            // this declaration.
            if( elemQ.removeSubElement(mmmmmmmm) ) {
                removeSubElement(qq);
            }
        }
    }

    public void eliminaQuadroModuloRiga( String codice ) {
        // The code layout here is qq, mmmmmmmm, rrr (13 characters), with the module before the
        // row.
        eliminaQuadroModuloRiga(codice.substring(0,2),codice.substring(2,10),codice.substring(10,13));
    }

    /*
    Elimina tutti i campi di una riga in un modulo del quadro
    */
    public void eliminaQuadroModuloRiga( String qq,String mmmmmmmm,String rrr ) {
        DicQuadro elemQ;
        DicModulo elemM;
        Enumeration keysRc;
        String chiave;

        elemQ=(DicQuadro)getSubElement(qq);
        if( elemQ != null ) {
            elemM=(DicModulo)elemQ.getSubElement(mmmmmmmm);
            if( elemM != null ) {
                // Module keys are rrrccc, so the first three characters select the row and the
                // rest is the column. Each matching key is removed through removeField, using a
                // value-less Campo built from the parts.
                keysRc=elemM.subKeys();
                while( keysRc.hasMoreElements() ) {
                    chiave=(String)keysRc.nextElement();
                    if( chiave.substring(0,3).equals(rrr) ) {
                        removeField(new Campo(qq,rrr,chiave.substring(3),mmmmmmmm,null));
                    }
                }
            }
        }
    }

    public void eliminaQuadroRiga( String codice ) {
        // The code layout is qq followed by rrr, 5 characters in all.
        eliminaQuadroRiga(codice.substring(0,2),codice.substring(2,5));
    }

    /*
    Elimina tutti i campi di una riga in tutti i moduli del quadro
    */
    public void eliminaQuadroRiga( String qq,String rrr ) {
        DicQuadro elemQ;
        DicModulo elemM;
        Enumeration keysRc,ms;
        String keyM,chiave;

        elemQ=(DicQuadro)getSubElement(qq);
        if( elemQ != null ) {
            ms=elemQ.subKeys();
            while( ms.hasMoreElements() ) {
                keyM=(String)ms.nextElement();
                // Unlike eliminaQuadroModuloRiga, every module of the quadro is scanned, and each
                // Campo is built with that module's own key.
                elemM=(DicModulo)elemQ.getSubElement(keyM);

                keysRc=elemM.subKeys();
                while( keysRc.hasMoreElements() ) {
                    chiave=(String)keysRc.nextElement();
                    if( chiave.substring(0,3).equals(rrr) ) {
                        removeField(new Campo(qq,rrr,chiave.substring(3),keyM,null));
                    }
                }
            }
        }
    }

    public void eliminaQuadroRigaColonna( String codice ) {
        // The code layout is qq, rrr, ccc (8 characters); the module comes from each module key of
        // the quadro.
        eliminaQuadroRigaColonna(codice.substring(0,2),codice.substring(2,5),codice.substring(5,8));
    }

    /*
    Elimina il campo di riga e colonna date da tutti i moduli del quadro
    */
    public void eliminaQuadroRigaColonna( String qq,String rrr,String ccc ) {
        DicQuadro elemQ;
        Enumeration ms;
        String keyM;

        elemQ=(DicQuadro)getSubElement(qq);
        if( elemQ != null ) {
            ms=elemQ.subKeys();
            while( ms.hasMoreElements() ) {
                keyM=(String)ms.nextElement();
                // Removal is attempted in every module of the quadro, including modules that lack
                // that row and column.
                removeField(new Campo(qq,rrr,ccc,keyM));
            }
        }
    }

    /**
     * Returns on the first column found; an empty col array gives false.
     */
    public boolean esisteAlmenoUnCampo( String quadro,String riga,String[] col,String modulo ) {
        int i;

        for( i=0;i<col.length;i++ ) {
            if( esisteCampo(quadro,riga,col[i],modulo) ) {
                return(true);
            }
        }

        return(false);
    }

    /**
     * A field exists when getField returns any non-null value, whatever its content.
     */
    public boolean esisteCampo( Campo c ) {
        if( getField(c) != null ) {
            return(true);
        }
        return(false);
    }

    /*
    Verifica se il campo esiste qqrrrcccmmmmmmmm
    */
    public boolean esisteCampo( String codice ) {
        // The code must have at least 16 characters, sliced as qq (0-2), rrr (2-5), ccc (5-8) and
        // mmmmmmmm (8-16).
        return(esisteCampo(new Campo(codice.substring(0,2),codice.substring(2,5),
               codice.substring(5,8),codice.substring(8,16))));
    }

    /*
    Verifica se il campo esiste qq,rrr,ccc,mmmmmmmm
    */
    public boolean esisteCampo( String qq,String rrr,String ccc,String mmmmmmmm ) {
        return(esisteCampo(new Campo(qq,rrr,ccc,mmmmmmmm)));
    }

    /*
    Serve per stabilire se esiste un modulo con il codice dato
    */
    public boolean esisteModulo( String modulo ) {
        // The module is checked against each quadro in turn, and the method returns true as soon
        // as one DicQuadro reports it.
        Enumeration qs;
        DicQuadro elemQ;

        qs=subElements.elements();
        while( qs.hasMoreElements() ) {
            elemQ=(DicQuadro)qs.nextElement();
            if( elemQ.esisteModulo(modulo) ) {
                return(true);
            }
        }

        return(false);
    }

    /**
     * With esistenza true, every listed column must exist; with false, none may exist. In both
     * cases the first counterexample returns false, and an empty col array returns true.
     */
    public boolean esistenzaTuttiCampi( String quadro,String riga,String[] col,String modulo,boolean esistenza ) {
        int i;

        for( i=0;i<col.length;i++ ) {
            if( esistenza ) {
                if( !esisteCampo(quadro,riga,col[i],modulo) ) {
                    return(false);
                }
            }
            else {
                if( esisteCampo(quadro,riga,col[i],modulo) ) {
                    return(false);
                }
            }
        }

        return(true);
    }

    public boolean esisteQuadro( String quadro ) {
        return(containsSubKey(quadro));
    }

    public boolean esisteQuadroModulo( String codice	) {
        // The code layout is qq followed by the 8-character module.
        return(esisteQuadroModulo(codice.substring(0,2),codice.substring(2,10)));
    }

    public boolean esisteQuadroModulo( String qq,String mmmmmmmm ) {
        DicQuadro elemQ;

        elemQ=(DicQuadro)getSubElement(qq);
        if( elemQ != null ) {
            return( elemQ.esisteModulo(mmmmmmmm) );
        }

        return(false);
    }

    public boolean esisteQuadroRiga( String codice ) {
        // The code layout is qq followed by rrr.
        return(esisteQuadroRiga(codice.substring(0,2),codice.substring(2,5)));
    }

    public boolean esisteQuadroRiga( String qq,String rrr ) {
        DicQuadro elemQ;
        DicModulo elemM;
        Enumeration keysRc,ms;
        String chiave;

        elemQ=(DicQuadro)getSubElement(qq);
        if( elemQ != null ) {
            // Enumerates the DicModulo objects directly and stops at the first rrrccc key whose
            // first three characters equal rrr.
            ms=elemQ.subElements();
            while( ms.hasMoreElements() ) {
                elemM=(DicModulo)ms.nextElement();
                keysRc=elemM.subKeys();
                while( keysRc.hasMoreElements() ) {
                    chiave=(String)keysRc.nextElement();
                    if( chiave.substring(0,3).equals(rrr) ) {
                        return(true);
                    }
                }
            }
        }
        return(false);
    }

    public boolean esisteQuadroRigaModello( String codice ) {
        // The code layout here is qq, rrr, mmmmmmmm (13 characters), with the row before the
        // module, unlike eliminaQuadroModuloRiga.
        return( esisteQuadroRigaModello(codice.substring(0,2),codice.substring(2,5),codice.substring(5,13)) );
    }

    public boolean esisteQuadroRigaModello( String qq,String rrr,String mmmmmmmm ) {
        DicQuadro elemQ;
        DicModulo elemM;
        Enumeration keysRc;
        String chiave;

        elemQ=(DicQuadro)getSubElement(qq);
        if( elemQ != null ) {
            elemM=(DicModulo)elemQ.getSubElement(mmmmmmmm);
            if( elemM != null ) {
                keysRc=elemM.subKeys();
                while( keysRc.hasMoreElements() ) {
                    chiave=(String)keysRc.nextElement();
                    if( chiave.substring(0,3).equals(rrr) ) {
                        return(true);
                    }
                }
            }
        }

        return(false);
    }

    /**
     * Module keys are parsed as integers, so each must be numeric text. With no quadri the result
     * is 0, but quadri that hold no modules leave the start value 99999999. Example: keys
     * "00000004" and "00000002" give 2.
     */
    public int firstModulo() {
        int moduloMin=99999999,modulo;
        DicQuadro elemQ;
        Enumeration qs,keysM;

        if( subElements.isEmpty() ) {
            return( 0 );
        }

        qs=subElements.elements();
        while( qs.hasMoreElements() ) {
            elemQ=(DicQuadro)qs.nextElement();
            keysM=elemQ.subKeys();
            while( keysM.hasMoreElements() ) {
                modulo=Integer.parseInt((String)keysM.nextElement());
                if( modulo < moduloMin ) {
                    moduloMin=modulo;
                }
            }
        }

        return( moduloMin );
    }

    public String getFlagsTelem() {
        return(fieldFlagsTelem);
    }

    /**
     * Returns whatever getSubElement gives; the other methods here treat a null from it as a
     * missing quadro.
     */
    public DicQuadro getQuadro( String qq ) {
        return((DicQuadro)getSubElement(qq));
    }

    /**
     * At this level a Campo is placed under its quadro code, and new children are DicQuadro
     * objects, as newSubElement creates.
     */
    protected String getSubKeyFrom( Campo c ) {
        return(c.getQuadro());
    }

    protected boolean hasFieldValues() {
        return(false);
    }

    /**
     * Gives the largest module number across all quadri: keys "00000002" and "00000011" give 11.
     * The result is 0 when there are no quadri or no modules, and every key must parse as int.
     */
    public int maxModuli() {
        int moduloMax=0,modulo;
        DicQuadro elemQ;
        Enumeration qs,keysM;

        if( subElements.isEmpty() ) {
            return( 0 );
        }

        qs=subElements();
        while( qs.hasMoreElements() ) {
            elemQ=(DicQuadro)qs.nextElement();
            keysM=elemQ.subKeys();
            while( keysM.hasMoreElements() ) {
                modulo=Integer.parseInt((String)keysM.nextElement());
                if( modulo > moduloMax ) {
                    moduloMax=modulo;
                }
            }
        }

        return( moduloMax );
    }

    /**
     * Returns 0 when the declaration is empty, the quadro is missing or it has no modules;
     * otherwise returns the largest module number in that quadro.
     */
    public int maxModuliDaQuadro( String qq ) {
        int moduloMax=0,modulo;
        DicQuadro elemQ;
        Enumeration keysM;

        if( subElements.isEmpty() ) {
            return( 0 );
        }

        elemQ=(DicQuadro)getSubElement(qq);
        if( elemQ != null ) {
            keysM=elemQ.subKeys();
            while( keysM.hasMoreElements() ) {
                modulo=Integer.parseInt((String)keysM.nextElement());
                if( modulo > moduloMax ) {
                    moduloMax=modulo;
                }
            }

            return( moduloMax );
        }

        return( moduloMax );
    }

    /**
     * The row is the first three characters of each rrrccc key, parsed as int: keys "005010" and
     * "012001" give 12. The result is 0 when the quadro or module is missing.
     */
    public int maxRigaDaQuadroModulo( String qq,String mmmmmmmm ) {
        DicQuadro elemQ;

        if( subElements.isEmpty() ) {
            return( 0 );
        }

        int rigaMax=0,riga;
        elemQ=(DicQuadro)getSubElement(qq);
        if( elemQ != null ) {
            DicModulo elemM=(DicModulo)elemQ.getSubElement(mmmmmmmm);
            if( elemM != null ) {
                Enumeration keysRC=elemM.subKeys();
                while( keysRC.hasMoreElements() ) {
                    riga=Integer.parseInt(((String)keysRC.nextElement()).substring(0,3));
                    if( riga > rigaMax ) {
                        rigaMax=riga;
                    }
                }
                return( rigaMax );
            }
        }

        return( rigaMax );
    }

    protected Object newSubElement() {
        return(new DicQuadro());
    }

    /**
     * Repacks the fields of one quadro whose row lies in daRiga..aRiga and whose column is listed
     * in indCols. Modules are read from 1 upward until a module returns no fields, so a gap in
     * module numbers ends the scan. Each row with at least one chosen column becomes one record.
     * Records are then rewritten in order, filling rows daRiga..aRiga of module 1, then of module
     * 2, and so on, so empty rows disappear.
     */
    public void ottimizzaRigheInLista( String quadro,int daRiga,int aRiga,String[] indCols ) {
        Vector vCampi=null,tabRighe=new Vector();
        // One slot per entry of indCols: slot i holds the Campo for column indCols[i] of the row
        // being collected.
        Campo[] recRiga=new Campo[indCols.length];
        // molteplicita is the number of rows one module can hold: daRiga 5 and aRiga 7 give 3.
        int imod=0,lastRiga,currRiga,icol,molteplicita=aRiga - daRiga + 1;
        String nuovoCod,currCol;
        Campo campo;

        while( true ) {
            // Sorting orders the module's fields by row and then by column. The row grouping below
            // needs this, because the fields of one row must arrive together.
            vCampi=ricavaCampi(quadro,null,null,Util.formNum(8,++imod),true);
            if( vCampi.isEmpty() ) {
                // salva ultimo record
                for( int rr=0;rr<recRiga.length;rr++ ) {
                    // A record is kept only if at least one slot is filled.
                    if( recRiga[rr] != null ) {
                        tabRighe.addElement(recRiga);
                        break;
                    }
                }
                // scrive nuova tabella
                for( int r=0;r<tabRighe.size();r++ ) {
                    recRiga=(Campo[])tabRighe.elementAt(r);
                    for( int rr=0;rr<recRiga.length;rr++ ) {
                        // Record r goes to row daRiga + r % molteplicita of module r /
                        // molteplicita + 1. With daRiga 5 and molteplicita 3, records 0..4 go to
                        // rows 5, 6, 7, 5, 6 of modules 1, 1, 1, 2, 2. Writing goes through
                        // scriviValoreCampo(String,String), so its zero and empty-value rules
                        // apply here too.
                        if( recRiga[rr] != null ) {
                            // nuova riga
                            nuovoCod=new StringBuffer(String.valueOf(quadro)).append(Util.formNum(3,daRiga + r % molteplicita)).
                                    append(Util.formNum(3,indCols[rr])).append(Util.formNum(8,r / molteplicita + 1)).toString();
                            // scrive dati nelle colonne determinate
                            scriviValoreCampo(nuovoCod,recRiga[rr].getValore());
                        }
                    }
                }

                return;
            }

            // esegue e salva
            lastRiga=-1;
            // lastRiga restarts at -1 for each module, so the first chosen field of a new module
            // always closes the record left open by the previous module, even when the row number
            // is the same.
            for( int c=0;c<vCampi.size();c++ ) {
                campo=(Campo)vCampi.elementAt(c);
                // attenzione: usare il numero di riga reale invece che quello inteso come progressivo
                currRiga=Integer.parseInt(campo.getRiga());
                // Fields outside the row range stay where they are and keep their codes.
                if( (currRiga >= daRiga) && (currRiga <= aRiga) ) {
                    // prende contenuto e lo pone nel vettore di riga
                    currCol=campo.getColonna();
                    // cerca la posizione della colonna in indCols
                    icol=-1;
                    // If a column appears more than once in indCols, the last matching position
                    // wins.
                    for( int ic=0;ic<indCols.length;ic++ ) {
                        if( indCols[ic].equals(currCol) ) {
                            icol=ic;
                        }
                    }
                    if( icol != -1 ) {
                        // Rows only increase within a sorted module, so a higher row means the
                        // previous record is complete. A fresh array is allocated so that records
                        // already stored are not overwritten.
                        if( currRiga > lastRiga ) {
                            // salva precedente riga se esiste
                            for( int rr=0;rr<recRiga.length;rr++ ) {
                                if( recRiga[rr] != null ) {
                                    tabRighe.addElement(recRiga);
                                    break;
                                }
                            }
                            // prepara per ascoltare nuova riga
                            recRiga=new Campo[indCols.length];
                            lastRiga=currRiga;
                        }

                        // preleva record
                        recRiga[icol]=campo;
                        // The field is removed now and written back under its new code at the end;
                        // until then, only the reference kept in recRiga remains.
                        eliminaCampo(campo);
                    }
                }
            }
        } // fine while di girare i moduli
    }

    /**
     * A missing field reads as "0", so a stored "0" and an absent field look the same to callers,
     * including scriviValoreCampo.
     */
    public String prendiValoreCampo( Campo c ) {
        String out=getField(c);

        return( (out==null) ? "0" : out );
    }

    public String prendiValoreCampo( String qqrrrcccmmmmmmmm ) {
        // The packed code is handed to Campo as it is, with no value.
        Campo c=new Campo(qqrrrcccmmmmmmmm,null);
        return( prendiValoreCampo(c) );
    }

    /**
     * Sorts a[lo0..hi0] around the middle key. Every swap of keys is mirrored in v by swap, so v
     * ends in the same order as the keys; equal keys may end in any order.
     */
    private static void quickSort( CollationKey[] a,int lo0,int hi0,Vector v ) {
        int lo=lo0,hi=hi0;
        CollationKey mid;

        if( hi0 > lo0 ) {
            mid=a[(lo0+hi0) / 2];
            while( lo <= hi ) {
                while( (lo < hi0) && (a[lo].compareTo(mid) < 0) )
                    ++lo;
                while( (hi > lo0) && (a[hi].compareTo(mid) > 0) )
                    --hi;
                if( lo <= hi ) {
                    swap(a,lo,hi,v);
                    ++lo;
                    --hi;
                }
            }
            if( lo0 < hi )
                quickSort(a,lo0,hi,v);
            if( lo < hi0 )
                quickSort(a,lo,hi0,v);
        }
    }

    /*
    Ricerca campi avendo i quattro parametri necessari, strutturati qq,rrr,ccc,mmmmmmmm
    */
    public Vector ricavaCampi( String q,String r,String c,String m ) {
        return(ricavaCampi(q,r,c,m,false));
    }

    /*
    Ricerca campi avendo i quattro parametri necessari, strutturati qq,rrr,ccc,mmmmmmmm
    */
    public Vector ricavaCampi( String q,String r,String c,String m,boolean flagSort ) {
        Vector v;

        v=new Vector();
        // Each null part becomes '?' characters of that part's width (2, 3, 3, 8), keeping the
        // pattern Campo in the qq rrr ccc mmmmmmmm layout; searchForFields then fills v.
        // ottimizzaRigheInLista passes null row and column to cover a whole module.
        if( q == null ) {
            q="??";
        }
        if( r == null ) {
            r="???";
        }
        if( c == null ) {
            c="???";
        }
        if( m == null ) {
            m="????????";
        }
        searchForFields(new Campo(q,r,c,m,""),v,"");

        // ordinamento
        if( flagSort ) {
            // Orders by quadro, module, row and column, through sort below.
            sort(v);
        }

        return(v);
    }

    /**
     * Returns every field of the quadro as a Campo carrying its value, in the tables' enumeration
     * order; the Vector is empty when the quadro is missing.
     */
    public Vector ricavaCampoDaQuadro( String qq ) {
        Vector elementi=new Vector();
        DicQuadro elemQ;
        DicModulo elemM;
        Enumeration keysM,keysRc;
        String mmmmmmmm,rrrccc,valore;

        elemQ=(DicQuadro)getSubElement(qq);
        if( elemQ == null ) {
            return(elementi);
        }

        keysM=elemQ.subKeys();
        while( keysM.hasMoreElements() ) {
            mmmmmmmm=(String)keysM.nextElement();
            elemM=(DicModulo)elemQ.getSubElement(mmmmmmmm);
            keysRc=elemM.subKeys();
            while( keysRc.hasMoreElements() ) {
                rrrccc=(String)keysRc.nextElement();
                valore=(String)elemM.getSubElement(rrrccc);
                elementi.addElement(new Campo(qq,rrrccc.substring(0,3),rrrccc.substring(3,6),mmmmmmmm,valore));
            }
        }

        return(elementi);
    }

    public Vector ricavaModuliDaQuadro( String qq ) {
        Vector elementi=new Vector();
        DicQuadro elemQ;
        Enumeration keysM;
        boolean flagUscita=true;

        elemQ=(DicQuadro)getSubElement(qq);
        if( elemQ == null ) {
            return(elementi);
        }

        keysM=elemQ.subKeys();
        while( keysM.hasMoreElements() ) {
            elementi.addElement(keysM.nextElement());
        }

        // ordinamento
        String appo;
        // Bubble sort on the numeric value of the module keys, repeated until a pass makes no
        // swap: "00000010", "00000002" becomes "00000002", "00000010". Every key must parse as
        // int.
        while( flagUscita && (elementi.size() > 1) ) {
            flagUscita=false;
            for( int i=0;i<elementi.size() - 1;i++ ) {
                if( Integer.parseInt((String)elementi.elementAt(i)) > Integer.parseInt((String)elementi.elementAt(i+1)) ) {
                    appo=(String)elementi.elementAt(i);
                    elementi.setElementAt(elementi.elementAt(i+1),i);
                    elementi.setElementAt(appo,i+1);
                    flagUscita=true;
                }
            }
        }

        return(elementi);
    }

    /**
     * Returns the quadro codes in enumeration order, unsorted.
     */
    public Vector ricavaQuadri() {
        Vector elementi=new Vector();
        Enumeration l;

        l=subKeys();
        while( l.hasMoreElements() ) {
            elementi.addElement(l.nextElement());
        }

        return( elementi );
    }

    public Vector ricavaValoreDaQuadroRiga( String qqrrr ) {
        // The code layout is qq followed by rrr.
        return(ricavaValoreDaQuadroRiga(qqrrr.substring(0,2),qqrrr.substring(2,5)));
    }

    /*
    Ricava modulo e valore di tutti i campi della riga in tutti i moduli del quadro
    */
    public Vector ricavaValoreDaQuadroRiga( String qq,String rrr ) {
        Vector elementi=new Vector();
        DicQuadro elemQ;
        DicModulo elemM;
        Enumeration keysM,keysRc;
        String mmmmmmmm,rrrccc,valore;

        elemQ=(DicQuadro)getSubElement(qq);
        if( elemQ == null ) {
            return(elementi);
        }

        keysM=elemQ.subKeys();
        while( keysM.hasMoreElements() ) {
            mmmmmmmm=(String)keysM.nextElement();
            elemM=(DicModulo)elemQ.getSubElement(mmmmmmmm);
            keysRc=elemM.subKeys();
            while( keysRc.hasMoreElements() ) {
                rrrccc=(String)keysRc.nextElement();
                if( rrrccc.substring(0,3).equals(rrr) ) {
                    valore=(String)elemM.getSubElement(rrrccc);
                    // Each entry is the module key followed directly by the value: module
                    // "00000002" with value "150" gives "00000002150". With 8-character module
                    // keys, the value starts at index 8.
                    elementi.addElement(new StringBuffer(String.valueOf(mmmmmmmm)).append(valore).toString());
                }
            }
        }

        return(elementi);
    }


    /*
    Ricava un campo con tutti i moduli e tutti i valori
    */
    public Vector ricavaValoreDaQuadroRigaCol( String qqrrrccc ) {
        return(ricavaValoreDaQuadroRigaCol(qqrrrccc.substring(0,2),qqrrrccc.substring(2,5),qqrrrccc.substring(5,8)));
    }

    /*
    Ricava un campo con tutti i moduli e tutti i valori
    */
    public Vector ricavaValoreDaQuadroRigaCol( String qq,String rrr,String ccc ) {
        Vector elementi=new Vector();
        DicQuadro elemQ;
        DicModulo elemM;
        Enumeration keysM;
        String mmmmmmmm,elemrc;

        elemQ=(DicQuadro)getSubElement(qq);
        if( elemQ == null ) {
            return(elementi);
        }

        keysM=elemQ.subKeys();
        while( keysM.hasMoreElements() ) {
            mmmmmmmm=(String)keysM.nextElement();
            elemM=(DicModulo)elemQ.getSubElement(mmmmmmmm);
            // Inside a module the field key is rrr followed by ccc; modules that lack it add
            // nothing.
            elemrc=(String)elemM.getSubElement(new StringBuffer(String.valueOf(rrr)).append(ccc).toString());
            if( elemrc != null ) {
                elementi.addElement(new StringBuffer(String.valueOf(mmmmmmmm)).append(elemrc).toString());
            }
        }

        return(elementi);
    }

    /*
    Ricerca i VALORI dei campi avendo i quattro parametri necessari, strutturati qq,rrr,ccc,mmmmmmmm
    */
    public Vector ricavaValoriCampi( String q,String r,String c,String m ) {
        Vector v;

        v=new Vector();
        if( q == null ) {
            q="??";
        }
        if( r == null ) {
            r="???";
        }
        if( c == null ) {
            c="???";
        }
        if( m == null ) {
            m="????????";
        }
        // Uses the same null-to-'?' padding as ricavaCampi, but searchForFieldValues collects
        // values instead of Campo objects, and no sorting is offered.
        searchForFieldValues(new Campo(q,r,c,m,""),v);

        return( v );
    }

    /*
    Elimina duplicazioni
    */
    public Vector ricavaValoriDiversiDaQuadroRigaCol( String qqrrrccc ) {
        return(ricavaValoriDiversiDaQuadroRigaCol(qqrrrccc.substring(0,2),qqrrrccc.substring(2,5),qqrrrccc.substring(5,8)));
    }

    /*
    Elimina duplicazioni.....
    */
    public Vector ricavaValoriDiversiDaQuadroRigaCol( String qq,String rrr,String ccc ) {
        Vector elementi=new Vector();
        DicQuadro elemQ;
        DicModulo elemM;
        Enumeration keysM;
        String mmmmmmmm,valore;

        elemQ=(DicQuadro)getSubElement(qq);
        if( elemQ == null ) {
            return(elementi);
        }

        keysM=elemQ.subKeys();
        while( keysM.hasMoreElements() ) {
            mmmmmmmm=(String)keysM.nextElement();
            elemM=(DicModulo)elemQ.getSubElement(mmmmmmmm);
            valore=(String)elemM.getSubElement(new StringBuffer(String.valueOf(rrr)).append(ccc).toString());
            if( valore != null ) {
                // Duplicates are found with Vector.contains, which uses String.equals, so "5" and
                // "05" both stay. The values that remain follow module enumeration order.
                if( !elementi.contains(valore) ) {
                    elementi.addElement(valore);
                }
            }
        }

        return(elementi);
    }

    /*
    Ritorna i codici:
    0 = campo già presente, sovrascritto
    1 = campo aggiunto
    2 = campo non inserito perché il valore è zero
    3 = come 2, ma il campo già presente è stato eliminato
    */
    public int scriviValoreCampo( String codice, double valore ) {
        String val;
        Campo c;
        int out=0;

        // Zero is tested before the value is truncated; the stored text is the value cast to long,
        // so 12.9 is written as "12".
        if( valore == 0 ) {
            out=2;
        }
        c=new Campo(codice, String.valueOf((long)valore));
        // Existence is decided by prendiValoreCampo returning something other than "0". A field
        // stored as "0" therefore counts as absent: writing over it returns 1, and writing zero
        // over it returns 2 without deleting it.
        val=prendiValoreCampo(c);
        if( out == 2 ) {
            if( !val.equals("0") ) {
                eliminaCampo(c);
                out=3;
            }
        } else {
            out=val.equals("0") ? 1 : 0;
            addField(c);
        }
        return(out);
    }

    /*
    Ritorna i codici:
    0 = campo già presente, sovrascritto
    1 = campo aggiunto
    2 = campo non inserito perché il valore è vuoto o zero
    3 = come 2, ma il campo già presente è stato eliminato
    */
    public int scriviValoreCampo( String codice,String valore ) {
    	return(scriviValoreCampo(codice,valore,false));
    }
    
    /**
     * valore must not be null, because trim is called on it; accettaZero matters only for systems
     * 0 and 3.
     */
    public int scriviValoreCampo( String codice,String valore,boolean accettaZero ) {
        // out=2 se il valore è vuoto, oppure se per i sistemi 0 e 3 è numerico uguale a zero e non si accettano zeri
        String val;
        Campo c;
        int out=0;

        // Example: "   " always gives 2. "000" gives 2 with BaseTelem.currentSystem 0 and
        // accettaZero false, but in other systems it is stored unchanged. A stored "000" then
        // counts as existing, because it differs from "0".
        if( (valore.trim().length()==0) || (((BaseTelem.currentSystem == 0) || (BaseTelem.currentSystem == 3)) &&
        		!accettaZero &&     
                     Util.isNumericoAssoluto(valore) && Long.parseLong(valore) == 0) ) {
            out=2;
        }
        c=new Campo(codice,valore);
        // Uses the same existence rule and result codes as the double version.
        val=prendiValoreCampo(c);
        if( out == 2 ) {
            if( !val.equals("0") ) {
                eliminaCampo(c);
                out=3;
            }
        } else {
            out=val.equals("0") ? 1 : 0;
            addField(c);
        }

        return(out);
    }

    public void setFlagsTelem( String flagsTelem ) {
        fieldFlagsTelem=flagsTelem;
    }

    /**
     * Adds up every column of the given row in one module, and each value must parse as long. The
     * result is 0 when the quadro, module or row is missing. Example: "005001"="100" and
     * "005002"="-20" with riga "005" give 80.
     */
    public long sommaQuadroRigaModulo( String quadro,String riga,String mod ) {
        long somma=0;
        DicQuadro elemQ;
        DicModulo elemM;
        Enumeration keysRc;
        String chiave;

        elemQ=(DicQuadro)getSubElement(quadro);
        if( elemQ != null ) {
            elemM=(DicModulo)elemQ.getSubElement(mod);
            if( elemM != null ) {
                keysRc=elemM.subKeys();
                while( keysRc.hasMoreElements() ) {
                    chiave=(String)keysRc.nextElement();
                    if( chiave.substring(0,3).equals(riga) ) {
                        somma+=Long.parseLong((String)elemM.getSubElement(chiave));
                    }
                }
                return(somma);
            }
        }

        return(somma);
    }

    /**
     * Reorders dirList in place, and the list must hold only Campo objects. Each key joins quadro,
     * module, row and column, so with fixed widths the order is by quadro, then module, then row,
     * then column, compared by the default-locale Collator.
     */
    public static void sort( Vector dirList ) {
        if( (dirList == null) || (dirList.size() <= 0) ) {
            return;
        }

        Collator collator=Collator.getInstance();
        CollationKey[] keys=new CollationKey[dirList.size()];
        Campo c;

        for( int i=0;i<dirList.size();i++ ) {
            c=(Campo)dirList.elementAt(i);
            keys[i]=collator.getCollationKey(new StringBuffer(c.fieldQuadro).append(c.fieldNumModello).append(c.fieldRiga).
                                             append(c.fieldColonna).toString());
        }
        quickSort(keys,0,dirList.size() - 1,dirList);
    }

    /**
     * Keeps keys and Vector aligned by exchanging the same two positions in both.
     */
    private static void swap( CollationKey[] a,int i,int j,Vector v ) {
        CollationKey T;
        Campo c;

        T=a[i];
        a[i]=a[j];
        a[j]=T;
        c=(Campo)v.elementAt(i);
        v.setElementAt(v.elementAt(j),i);
        v.setElementAt(c,j);
    }
}
