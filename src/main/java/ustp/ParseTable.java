/*
 * Loads the rule table from an int array: a version word, header words with the lookahead count at
 * index 10 and the rule count at index 11, then one DfaState record per rule. A version above
 * maxVersion empties the table and returns 0. nullableFound records whether any loaded rule
 * reports isLinked.
 */
package ustp;

final class ParseTable
{
  public ParseTable()
  {
    maxVersion = 4;
    maxLookahead = 0;
  }

  public final int getRuleCount()
  {
    return ruleCount;
  }
  private void clear()
  {
    rules = null;
    ruleCount = 0;
    nullableFound = false;
  }
  public final DfaState getRule(int index)
  {
    return rules[index];
  }
  public final boolean hasNullableRules()
  {
    return nullableFound;
  }

  public final int load(int[] input)
  {
    int offs = 0;
    clear();

    ++offs;
    int nVersion = input[0];
    // For version 4 and above, each rule is marked forward before it parses its record.
    boolean forward = nVersion >= 4; // support for v4 and above
    if( nVersion <= maxVersion )
    {
      // These steps move offs from 1 to 12, the slot after the rule count, where the first rule
      // record starts.
      offs += 8;
      ++offs;
      ++offs;
      
      maxLookahead = input[10];       // tokens to look ahead
      ++offs;
      ruleCount = input[11];// rules count
            
      // With no rules the header size of 12 is returned and rules stays null.
      if( ruleCount > 0 )
      {
        rules = new DfaState[ruleCount];
        for( int i = 0; i < ruleCount; i++ )
        {
          DfaState s = new DfaState();
          s.setForward(forward);
          offs += s.parse(input, offs);
          rules[i] = s;
          if (s.isLinked())
            nullableFound = true;
        }
      }
      else
        return offs;
    }
    else
    {
      clear();
      offs = 0;
    }
    return offs;
  }
  public final int getMaxLookahead()
  {
    return maxLookahead;
  }

  
  private DfaState[] rules = null;
  private int ruleCount = 0;
  private int maxVersion;
  private int maxLookahead; // tokens to look ahead
  private boolean nullableFound = false;
}
