/*
 * Pairs a JSON field name with the values ArticleParser accepts for it.
 */
package de.selredex.androidipcam.abusserver.processor;

public class Filter {

  public final String key;

  public final String[] value;

  public Filter(String key, String[] value){
    this.key = key;
    this.value = value;
  }
}
