package de.selredex.androidipcam.abusserver.processor;

/**
 * Marker type. The provider stores and returns only TvipCamera instances.
 */
public interface Article {
  // Just a marker interface
}
