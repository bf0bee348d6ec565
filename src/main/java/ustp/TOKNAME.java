/*
 * Holds a token name and an alias as public string fields.
 */
package ustp;

public class TOKNAME
{
  public TOKNAME(String n, String a) { sName = n; sAlias = a; }
  public String sName;
  public String sAlias;
};
