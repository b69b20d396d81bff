/*
 * Describes a server by name, revision and host:port addresses, with static validators for each
 * field. A valid name is one of four fixed prefixes, a '#', and a number without a leading zero.
 * getType and getId validate the name first and then split it at '#', returning null for any
 * invalid name.
 */
package se.fennevik.marketmodel;

import java.util.ArrayList;
import java.util.List;

public class ServerInfo
{
  private int revision;
  private String name;
  private List<ServerAdress> addresses = new ArrayList<ServerAdress>();

  public int getRevision()
  {
    return this.revision;
  }

  public void setRevision(int revision)
  {
    this.revision = revision;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getType()
  {
    return getType(this.name);
  }

  public String getId()
  {
    return getId(this.name);
  }

  public List<ServerAdress> getAddresses()
  {
    return this.addresses;
  }

  public void setAddresses(List<ServerAdress> addresses)
  {
    this.addresses = addresses;
  }

  @Override
  public String toString()
  {
    StringBuilder str = new StringBuilder();
    str.append("ServerInfo[");
    appendToStringFields(str);
    return str.append("]").toString();
  }

  /**
   * Appends the fields without the surrounding brackets and returns the same builder, writing each
   * address as host:port and separating addresses with ", ".
   */
  public StringBuilder appendToStringFields(StringBuilder str)
  {
    str.append("name=").append(this.name);
    str.append(", revision=").append(this.revision);
    str.append(", addresses=[");
    {
      String separator = "";
      for(ServerAdress address : this.addresses)
      {
        str.append(separator).append(address.getHost()).append(":").append(address.getPort());
        separator = ", ";
      }
    }
    str.append("]");
    return str;
  }

  /**
   * Zero passes; only negative revisions throw.
   */
  public static int validateRevision(int value, String valueId)
  {
    if(value < 0)
    {
      throw new IllegalArgumentException("Illegal " + valueId + "; < 0");
    }
    return value;
  }

  /**
   * Null passes only when isNullable is set; otherwise the whole value must match, so "TG#0",
   * "TG#01" and "tg#1" are all rejected.
   */
  public static String validateName(String value, boolean isNullable, String valueId)
  {
    if(value == null)
    {
      if(!isNullable)
      {
        throw new IllegalArgumentException("Missing " + valueId);
      }
      return value;
    }

    String regexp = "(MS#|TG#|MD#|SD#)[1-9][0-9]*";
    if(value.matches(regexp) == false)
    {
      throw new IllegalArgumentException("Illegal " + valueId + "; didn't match the regexp " + regexp);
    }

    return value;
  }

  /**
   * Checks only for null; any non-null string, even an empty one, passes.
   */
  public static String validateAddress(String value, boolean isNullable, String valueId)
  {
    if(value == null && isNullable == true)
    {
      return value;
    }
    if(value == null && isNullable == false)
    {
      throw new IllegalArgumentException("Missing " + valueId);
    }
    return value;
  }

  /**
   * Both ends are inclusive: 1 and 65535 pass, while 0 and 65536 throw.
   */
  public static int validatePort(int value, String valueId)
  {
    if(value < 1 || value > 65535)
    {
      throw new IllegalArgumentException("Illegal " + valueId + "; not in interval [1,65535]");
    }
    return value;
  }

  /**
   * The exception is caught, so a null or invalid name gives null, and the null valueId passed
   * here never reaches a message; "MD#12" gives "MD".
   */
  public static String getType(String name)
  {
    try
    {
      ServerInfo.validateName(name, false, null);
    }
    catch(IllegalArgumentException e)
    {
      return null;
    }

    int index = name.indexOf('#');
    return name.substring(0, index);
  }

  /**
   * Example: "MD#12" gives "12" as a string; a null or invalid name gives null.
   */
  public static String getId(String name)
  {
    try
    {
      ServerInfo.validateName(name, false, null);
    }
    catch(IllegalArgumentException e)
    {
      return null;
    }

    int index = name.indexOf('#');
    return name.substring(index+1);
  }
}
