/*
 * Numbers the node kinds of the temporal parse tree; each constant equals the index of its name in
 * jjtNodeName.
 */
package com.melnolin.precedence.parser;

public interface TemporalTreeConstants
{



  public int JJTSTART = 0;
  public int JJTCLAUSE = 1;
  public int JJTBINARY = 2;
  public int JJTOPERATORDOT = 3;
  public int JJTOPERATORPOUND = 4;
  public int JJTOPERATORSTAR = 5;
  public int JJTLITERAL = 6;
  public int JJTPOSLITERAL = 7;
  public int JJTNEGLITERAL = 8;


  /**
   * Reordering this array breaks lookups such as jjtNodeName[JJTBINARY].
   */
  public String[] jjtNodeName = {
    "Start",
    "Clause",
    "Binary",
    "OperatorDOT",
    "OperatorPOUND",
    "OperatorSTAR",
    "Literal",
    "Posliteral",
    "Negliteral",
  };

}
