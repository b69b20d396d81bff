/*
 * Holds an immutable host name and port pair that identifies one place a server listens.
 */
package se.fennevik.marketmodel;

/**
 * One address a server listens on.
 */
public class ServerAdress
{
  private final String host;
  private final int port;

  public ServerAdress(String host, int port)
  {
    this.host = host;
    this.port = port;
  }

  public String getHost()
  {
    return this.host;
  }

  public int getPort()
  {
    return this.port;
  }
}
