/*
 * Holds string keys; ID and ARTICLE name the intent extras AbusServerProvider sends its request
 * service.
 */
package de.selredex.androidipcam.abusserver;

public class TaskContract {

  public static final String PASSWORD = "password";

  public static String ID = "id";

  public static String ARTICLE = "article";

  public static final String USER = "user";

  public static final String RESULT_RECEIVER = "result_receiver";
}
