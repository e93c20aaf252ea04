package zallavo.IDTE.generale2009;

/**
 * Interfaccia per la gestione delle dichiarazioni congiunte e dei
 * relativi contatori
 */

public interface GestoreDichCongiunte {

    byte CONG_SCARTATE = 0;
    byte CONG_SCARTATE_NORISP = 1;
    byte CONG_NOASSIST = 2;
    byte CONG_CONFERMATE = 3;
    byte CONG_SEGNALATE = 4;
    byte CONG_CORRETTE = 5;
    byte CONG_TOT = 6;

    /**
     * Static and shared by every implementer, with seven slots indexed by the constants above.
     */
    int[] ctrDichCongiunte = new int[CONG_TOT+1];

    boolean isDichCongiunta();

    void setDichCongiunta(boolean congiunta);

}
