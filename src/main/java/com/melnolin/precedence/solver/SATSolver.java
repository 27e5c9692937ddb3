package com.melnolin.precedence.solver;

import com.melnolin.precedence.parser.ParseException;
import com.melnolin.precedence.parser.SimpleNode;
import com.melnolin.precedence.parser.Temporal;
import com.melnolin.precedence.parser.TemporalTreeConstants;

import java.io.Reader;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.sat4j.core.VecInt;
import org.sat4j.minisat.SolverFactory;
import org.sat4j.reader.InstanceReader;
import org.sat4j.specs.ContradictionException;
import org.sat4j.specs.ISolver;
import org.sat4j.specs.TimeoutException;
import org.sat4j.tools.ModelIterator;

/**
 * Holds together the SAT4J solver code and this temporal solver. Acts as the
 * brains of the operation. Knows how to turn the parsed input tree into the
 * eventual sequences.
 * 
 */
public class SATSolver
{
    private static Logger logger = Logger.getLogger(SATSolver.class);
    /**
     * Variable and clause counts given to SAT4J in advance.
     */
    static final int MAXVAR = 1000000;
    static final int NBCLAUSES = 500000;

    private StringWriter pw; // a place to write stuff
    /**
     * Size of the literal arrays; positive literal numbers must stay below this.
     */
    private static int HOWMANY = 200; // how many variables kept track of in
                                      // dense arrays
    private Literals theLiterals; // map all literals
    private Sequences theSequences; // collection of sequence pairings
    private Nexts theNexts; // collection of next pairings
    private Togethers theTogethers; // collection of together pairings
    private ISolver iSolver;
    private ModelIterator modelIterator;
    private InstanceReader reader;
    private boolean trivialContradiction;
    private int clauseCount;

    /**
     * Set up my initial call
     * 
     * @param stringWriter
     *            where to write results
     */
    public SATSolver(StringWriter stringWriter)
    {
        this.pw = stringWriter;
        // iSolver is still null at this point, so this iterator and reader do not wrap the solver
        // used below.
        this.modelIterator = new ModelIterator(this.iSolver);
        this.reader = new InstanceReader(this.modelIterator);
        // Wrapping in ModelIterator makes each further isSatisfiable call exclude the models
        // already found, which the loop in SATSolve relies on.
        this.iSolver = new ModelIterator(SolverFactory.newDefault());
        // SAT4J timeout in seconds; running past it ends solving with TimeoutException.
        this.iSolver.setTimeout(10);
        this.iSolver.newVar(MAXVAR);
        this.iSolver.setExpectedNumberOfClauses(NBCLAUSES);
        this.clauseCount = 0;
        reset();
        logger.info("SATSolver initialized");
    }

    /**
     * @return the Literals
     */
    public Literals allLiterals()
    {
        return theLiterals;
    }

    /**
     * @return the Sequences
     */
    public Sequences allSequences()
    {
        return theSequences;
    }

    /**
     * @return the Nexts
     */
    public Nexts allNexts()
    {
        return theNexts;
    }

    /**
     * @return the Togethers
     */
    public Togethers allTogethers()
    {
        return theTogethers;
    }

    /**
     * reinitialize to 'zero'
     */
    public void reset()
    {
        // clauseCount is not cleared, so clause numbers in the log keep counting.
        this.trivialContradiction = false;
        this.theLiterals = new Literals(this, HOWMANY);
        this.theSequences = new Sequences();
        this.theNexts = new Nexts();
        this.theTogethers = new Togethers();
        iSolver.reset();
    }

    /**
     * evaluates the input string
     * 
     * @param theInput
     *            the reader that contains the input expression
     * @return boolean whether model is satisfiable
     */
    public boolean evaluate(Reader theInput) throws ParseException
    {
        Temporal parser = new Temporal(theInput);
        // A parse error is passed on to the caller, which reports it.
        SimpleNode aNode = parser.Start(); // node for the input
                                           // expression
        clausify(aNode);
        return SATSolve(); // returns answer
    }

    /**
     * SATSolve, tries all models
     * 
     * @return boolean as to whether or not SAT
     */
    public boolean SATSolve()
    {
        return SATSolve(true);
    }

    /**
     * SATSolve on a loaded model, writes all models
     * 
     * @param doAll
     *            if true, iterates and calculates all available models,
     *            otherwise only first model
     * @return boolean as to whether or not SAT
     */
    public boolean SATSolve(boolean doAll)
    {
        try
        {
            // A contradiction found while adding clauses means unsatisfiable without running the
            // solver.
            if (this.trivialContradiction || !this.iSolver.isSatisfiable())
            {
                logger.warn("Unsatisfiable: no model exists");
                return false;
            }
            this.reader.setVerbosity(true); // default is false
            // write all models
            do
            {
                // The model is the list of signed variables true or false in this solution.
                int[] theModel = this.iSolver.model();
                writeAndLog(pw, "--------------------------------");
                final StringBuilder modelSB = displayArray(theModel, "&");
                writeAndLog(null, "Model==> (" + modelSB + ")");
                final GraphBuilder theGraphBuilder = new GraphBuilder(theModel,
                        allLiterals());
                // A null writer turns the GraphViz dump off.
                theGraphBuilder.dump(null); // no diag output
                theGraphBuilder.topologicalSort(pw);
            }
            while (doAll && this.iSolver.isSatisfiable());
            return true;
        }
        catch (TimeoutException e)
        {
            logger.warn("Timeout in SATSolve!");
            return false;
        }
    }

    /**
     * write stuff to String Writer and logger
     * 
     * @param pw
     *            the writer to write to. If null, the string is only logged
     * @param aString
     *            the string to be output
     */
    private void writeAndLog(StringWriter pw, String aString)
    {
        if (pw != null)
            pw.write(aString + "<br/>");
        logger.info(aString);
    }

    /**
     * Looks at clauses in theInput, turns them into SAT4J clauses
     * 
     * @param theInput
     *            from the parser
     */
    private void clausify(SimpleNode theInput)
    {
        try
        { // multiple top level nodes are SAT4J clauses
            for (int c = 0; c < theInput.jjtGetNumChildren(); c++)
            {
                SimpleNode aLine = (SimpleNode) theInput.jjtGetChild(c);
                VecInt theClause = new VecInt(); // SAT4J literal representation
                for (int i = 0; i < aLine.jjtGetNumChildren(); i++)
                {
                    SimpleNode aNode = (SimpleNode) aLine.jjtGetChild(i);
                    SATLit theLiteral = makeLiteral(aNode); // the value
                                                               // this node
                                                               // translates to
                    int theNumber = theLiteral.getNumber();
                    // Zero would end a SAT4J clause early, so uninstalled literals are dropped.
                    if (theNumber != 0)
                        theClause.insertFirst(theNumber);
                }
                logger.info("clausify " + clauseCount++ + " ["
                        + displayClause(theClause) + "]");
                addClause(theClause);
            }
        }
        catch (Exception e)
        {
            // An incomplete clause set would give a wrong answer, so the failure is passed on.
            e.printStackTrace();
            throw e;
        }
    }

    public void addClause(int[] theClause)
    {
        // Clause is added to the solver before it is logged.
        addClause(new VecInt(theClause));
        logger.info("addClause " + clauseCount++ + " ["
                + displayArray(theClause, "+") + "]");
    }

    /**
     * Adds a clause to the SAT4J solver; a trivial contradiction marks the
     * problem as unsatisfiable
     * 
     * @param theClause
     */
    public void addClause(VecInt theClause)
    {
        try
        {
            this.iSolver.addClause(theClause);
        }
        catch (ContradictionException e)
        {
            // The flag stays set, so every later SATSolve reports unsatisfiable.
            this.trivialContradiction = true;
            logger.warn("Unsatisfiable (trivial)!");
        }
    }

    /**
     * @param literals
     *            one or more literals forming a clause
     */
    public void addClause(SATLit... literals)
    {
        addClauses(literals);
    }

    /**
     * @param literals
     *            array of literals forming a clause
     */
    public void addClauses(SATLit[] literals)
    {
        VecInt aClause = new VecInt();
        for (SATLit literal : literals)
            aClause.insertFirst(literal.getNumber());
        addClause(aClause);
    }

    /**
     * make a SAT Literal out of a Literal/Pair node in a clause from the parser
     * 
     * @param aNode
     *            the node to Pair to Literal for
     * @return the real SAT literal created corresponding to this node
     */
    protected SATLit makeLiteral(SimpleNode aNode)
    {
        logger.trace("aNode.getText()= " + aNode.getText()
                + " aNode.getType()= " + aNode.getType());
        switch (aNode.getID())
        {
            case TemporalTreeConstants.JJTBINARY:// PAIR:
                SimpleNode lNode = (SimpleNode) aNode.jjtGetChild(0);
                SimpleNode opNode = (SimpleNode) aNode.jjtGetChild(1);
                SimpleNode rNode = (SimpleNode) aNode.jjtGetChild(2);
                // Both sides are built before the pair, so nested pairs are created inner first.
                final SATLit lLiteral = makeLiteral(lNode);
                final SATLit rLiteral = makeLiteral(rNode);
                switch (opNode.getID())
                {
                    case TemporalTreeConstants.JJTOPERATORDOT:// DOT OPERATOR:
                        return makeSeqLiteral(lLiteral, rLiteral);
                    case TemporalTreeConstants.JJTOPERATORPOUND:// POUND OPERATOR:
                        return makeNextLiteral(lLiteral, rLiteral);
                    case TemporalTreeConstants.JJTOPERATORSTAR:// STAR OPERATOR:
                        return makeTogetherLiteral(lLiteral, rLiteral);
                    default:
                        assert false : "Unexpected operator in input";
                        break;
                }
                break;
            case TemporalTreeConstants.JJTPOSLITERAL:// ATOMIC LITERAL:
                return allLiterals().makeLiteral(this, aNode.getText(), false);
            case TemporalTreeConstants.JJTNEGLITERAL:// NEGATED LITERAL:
                // Drops the leading negation sign and takes the negative form of the literal.
                return allLiterals().makeLiteral(this,
                        aNode.getText().substring(1), true);
        }
        assert false : "Unexpected node type in input";
        logger.fatal("HOW COULD IT BE ANOTHER TYPE?");
        // Null makes the caller's getNumber call throw.
        return null;
    }

    /**
     * @param lLiteral
     * @param rLiteral
     * @return SATLit corresponding to <lLiteral . rLiteral>
     */
    Sequence makeSeqLiteral(SATLit lLiteral, SATLit rLiteral)
    {
        return theSequences.makeSeqLiteral(this, lLiteral, rLiteral);
    }

    /**
     * @param lLiteral
     * @param rLiteral
     * @return SATLit corresponding to <lLiteral # rLiteral>
     */
    Next makeNextLiteral(SATLit lLiteral, SATLit rLiteral)
    {
        return theNexts.makeNextLiteral(this, lLiteral, rLiteral);
    }

    /**
     * @param lLiteral
     * @param rLiteral
     * @return SATLit corresponding to <lLiteral * rLiteral>
     */
    Together makeTogetherLiteral(SATLit lLiteral, SATLit rLiteral)
    {
        return theTogethers.makeTogetherLiteral(this, lLiteral, rLiteral);
    }

    /**
     * @param vec
     *            the VecInt to display
     * @return the StringBuilder display of the VecInt
     */
    private StringBuilder displayClause(VecInt vec)
    {
        final int[] values = new int[vec.size()];
        vec.copyTo(values);
        return displayArray(values, "+");
    }

    /**
     * @param aModel
     *            array of SAT4J literals
     * @param sep
     *            the separator symbol
     * @return the StringBuilder display of aModel as list of literal names
     */
    private StringBuilder displayArray(int[] aModel, String sep)
    {
        StringBuilder modelSB = new StringBuilder();
        modelSB.append(allLiterals().displayLiteral(aModel[0]));
        // Stops at the first 0, which ends the literal list; the first entry is always printed, so
        // an empty array throws.
        for (int j = 1; j < aModel.length && aModel[j] != 0; j++)
            modelSB.append(sep + allLiterals().displayLiteral(aModel[j]));
        return modelSB;
    }

}
