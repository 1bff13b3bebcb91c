/*
 * Immutable camera record; its private constructor means instances come only from the nested
 * Builder. Builder setters return the builder for chaining, and build copies the current fields
 * into a new camera. The same builder can therefore make several independent cameras, and fields
 * that are never set stay 0 or null.
 */
package de.selredex.androidipcam.abusserver.processor;

public class TvipCamera implements Article {

  /**
   * Position-based id: AbusServerProvider sets it from the map size at insert time, and
   * ArticleParser leaves it 0.
   */
  private final int id;

  /**
   * Server-side identifier; ArticleParser reads it from JSON "id", and AbusServerProvider uses it
   * as the map key.
   */
  private final int extId;

  private final String name;

  private final String type;

  private final String host;

  private final String ip;

  private final int httpPort;

  private final int rtspPort;

  private final String userName;

  private final String password;

  /**
   * Takes a snapshot of the builder's fields, so changing the builder afterwards does not affect
   * this camera.
   */
  private TvipCamera(Builder builder) {
    this.id = builder.id;
    this.extId = builder.extId;
    this.name = builder.name;
    this.host = builder.hostname;
    this.ip = builder.ip;
    this.httpPort = builder.httpPort;
    this.rtspPort = builder.rtspPort;
    this.type = builder.type;
    this.userName = builder.userName;
    this.password = builder.password;
  }

  public String getHost() {
    return host;
  }

  public int getHttpPort() {
    return httpPort;
  }

  public int getRtspPort() {
    return rtspPort;
  }

  public String getType() {
    return type;
  }

  public String getUserName() {
    return userName;
  }

  public String getPassword() {
    return password;
  }

  public String getIp() {
    return ip;
  }

  public int getId() {
    return id;
  }

  public int getExtId() {
    return extId;
  }

  public String getName() {
    return name;
  }

  /**
   * Mutable and keeps its values across build calls, so fields from one camera carry over to the
   * next unless they are set again.
   */
  public static class Builder {

    private int id;

    private int extId;

    private String name;

    private String type;

    private String hostname;

    private String ip;

    private int httpPort;

    private int rtspPort;

    private String userName;

    private String password;

    public TvipCamera.Builder id(int id) {
      this.id = id;
      return this;
    }

    public TvipCamera.Builder extId(int extId) {
      this.extId = extId;
      return this;
    }

    public TvipCamera.Builder name(String name) {
      this.name = name;
      return this;
    }

    public TvipCamera.Builder rtspPort(int rtspPort) {
      this.rtspPort = rtspPort;
      return this;
    }

    public TvipCamera.Builder type(String type) {
      this.type = type;
      return this;
    }

    public TvipCamera.Builder hostname(String hostname) {
      this.hostname = hostname;
      return this;
    }

    public TvipCamera.Builder httpPort(int httpPort) {
      this.httpPort = httpPort;
      return this;
    }

    public TvipCamera.Builder username(String userName) {
      this.userName = userName;
      return this;
    }

    public TvipCamera.Builder password(String password) {
      this.password = password;
      return this;
    }

    public TvipCamera.Builder ip(String ip) {
      this.ip = ip;
      return this;
    }

    public TvipCamera build() {
      return new TvipCamera(this);
    }
  }
}
