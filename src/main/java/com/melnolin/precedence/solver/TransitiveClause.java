/*
 * Callback run on a vertex triple during a graph walk; it reads each vertex payload as a SATLit
 * and logs the chain one, two, three.
 */
package com.melnolin.precedence.solver;

import com.melnolin.precedence.util.Graph;
import com.melnolin.precedence.util.TransitiveActionInterface;
import com.melnolin.precedence.util.Vertex;

import org.apache.log4j.Logger;

public class TransitiveClause implements TransitiveActionInterface {
    private static Logger logger = Logger.getLogger(Graph.class);

    @Override
    public void takeAction(Vertex vOne, Vertex vTwo, Vertex vThree) {
        // Each cast throws ClassCastException if a payload is not a SATLit.
        SATLit lOne = (SATLit) vOne.getPayload();
        SATLit lTwo = (SATLit) vTwo.getPayload();
        SATLit lThree = (SATLit) vThree.getPayload();
        logger.info("TransitiveClause takeAction on " + lOne + " => " + lTwo + " => " + lThree);
    }
    
}
