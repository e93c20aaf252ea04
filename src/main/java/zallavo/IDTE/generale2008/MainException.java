/*
 * Error type extending Throwable directly rather than Exception, so a catch of Exception does not
 * intercept it.
 */
package zallavo.IDTE.generale2008;

//****************************************************************************
//               IMPLEMENTAZIONE DELLA CLASSE MainException
//****************************************************************************

public class MainException extends Throwable{
  private static final long serialVersionUID = 815922451171230039L;

public MainException(){
  super();
}

public MainException(String message){
  super(message);
}

/**
 * Shows just the message, or a fixed fallback text when none was given.
 */
public String toString(){
  String message=getMessage();
  return (message!=null) ? message : "Errore irreversibile";
}

}
