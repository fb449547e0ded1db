package ixtazo.hubedition.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Class for implementing yield functions simulating csharp's behavior.<br>
 * This implementation is based on a state machine approach.<br>
 * Example: We want to print numbers 1 to 10, but we want to split the printing of the numbers in different methods, each one printing some numbers. We can
 * do that using this state machine approach, keeping most of the original code but also enumerating the sections of code that matter.
 * 
 * <pre>
 * public class YielderTest extends Yielder<Integer> {
 * 	private int internalNumberCounter = 1;
 * 	
 * 	protected boolean advance() throws Exception {
 * 		if(useThisStatementIfYouHaveABreakDeeperOrAtTheSameLevelOfAYieldReturn) {
 * 			yieldBreak();
 * 		}
 * 		
 * 		switch(this.currentStatement) {
 * 			default:
 * 			case BEGIN:
 * 				;//use this for every statement you want to tear using yieldReturn
 * 			for (this.internalNumberCounter = 1; this.internalNumberCounter < 3; this.internalNumberCounter++){
 * 				return yieldReturn(this.internalNumberCounter, STATEMENT_2);
 * 				case STATEMENT_2:
 * 				if (!SKIP_STATEMENT_1) SKIP_STATEMENT_1 = true;
 * 			}
 * 			case STATEMENT_3:
 * 				;//don't use this 3x second times, since the next statement is a yield return - that's why we need statement number 4
 * 			if (!SKIP_STATEMENT_3) SKIP_STATEMENT_3 = true;
 * 			case STATEMENT_4:
 * 				;
 * 			long counter = 0;
 * 			while(counter < 1000000000){
 * 				if (!SKIP_STATEMENT_4){
 * 					SKIP_STATEMENT_4 = true;
 * 					counter++;
 * 					return yieldReturn(4, STATEMENT_4);
 * 				}
 * 				SKIP_STATEMENT_4 = false;
 * 		
 * 			}
 * 		}
 * 		
 * 		return yieldBreak(); //this will always be after you finish explicitly all the cases where you have yield return statements
 * 		//even the yieldBreak statements that you have within the code, will be go to the end of yielder using yieldBreak() 
 * 	}
 * }
 * </pre>
 * 
 * Let's see how the code above will be executed: 1. The next() method will be called on iterator. 2. Use of the advance() method, which is where the
 * interesting stuff is going to occur. Advance will be called as many times as you have yield return statements. 3. In advance, currentStatement = BEGIN,
 * first call will execute the assignment code of the loop counter: this.internalNumberCounter = 1, and check the loop validation condition:
 * this.internalNumberCounter < 3; it is true, so we proceed to STATEMENT_1, where SKIP_STATEMENT_1 variable is defined. It is used to leave the loop
 * (if(this.internalNumberCounter < 3)) without verifying the loop validation condition, since 'continue' and 'break' statements don't work here. It will be
 * false in the first time, so it will be set to true without doing anything else. Then we return yieldReturn(1,STATEMENT_1) - it will go through all the
 * method calls until the first yieldreturn - and it returns true. This takes us to STATEMENT_2 when you call the next() again. Do not start another loop
 * body since you will miss some values. 4. Advance() will be called again, since the check on next will reveal that you haven't consumed the current value
 * yet. Now we verify the loop validation condition (this.internalNumberCounter++). It is true, so we set SKIP_STATEMENT_1 to true. 5. When value of
 * internalNumberCounter is 3, we jump to STATEMENT_3, since the loop validation condition if (this.internalNumberCounter <3) is false. 6. SKIP_STATEMENT_3
 * is with a value of false so it is set to true, and we go to the next lines of code, which calls a yieldReturn. We return 3. 7. In advance, currentStatement
 * value is STATEMENT_4, where it will execute the set of lines. In this case we go to a new loop structure. The work flow is the same that we saw before:
 * SKIP_STATEMENT_4 is true when called the first time, go to yieldReturn (when variable is false - set it to true). When called the method gets in line
 * 'if(SKIP_STATEMENT_4)' so it knows that it has to set the variable to false and increase the counter and go to the next method call – it is a yield
 * return, so it gets out of the advance method. This is going to happen until SKIP_STATEMENT_4 and if the loop check condition are false. 8. Finally if we
 * exit the loop we go to the yieldBreak(), that is the end of the state machine. This is where there is no where to go inside the Yielder.
 * <p>
 * To sum up, the actions per section code are: - At the beginning of the code, in a loop or if, it is necessary to put the labels and the yields. - At the
 * end of the methods it is necessary to set the control boolean variable to false.
 */
public abstract class Yielder<T> implements Iterator<T>, Enumerator<T>{

  /**
   * Default statement at the opening of the iterator.
   */
  protected static final int BEGIN = 0;
 
  /**
   * Marks that the iterator has ended; set by yieldBreak so that
   * advance() is no longer called.
   */
  protected static final int NO_NEXT_STATEMENT = -1;
  
  /**
   * makes it possible to handle values returned by yieldReturn 
   * during the first iteration. If this value arrives you know 
   * you haven't entered the code block wrapped by
   * switch( currentStatement ) in the derived class yet, i.e.
   * this is the very first call to the iterator's advance method.
   */
  protected static final int UNDEFINED_NEXT_STATEMENT = -2;
  
  /**
   * Allows yieldReturn to not go through the loop's condition 
   * in the first iteration (key functionality when you need to
   * mimic do-while loops)
   */
  protected static final boolean SKIP_LOOP_CONDITION = true;
  
  /**
   * Statement constants used for yieldReturn. See example.
   */
  protected static final int STATEMENT_1 = 1;
  /**
   * Labels must stay distinct from BEGIN (0), NO_NEXT_STATEMENT (-1) and UNDEFINED_NEXT_STATEMENT
   * (-2), since advance switches on them.
   */
  protected static final int STATEMENT_2 = 2;
  protected static final int STATEMENT_3 = 3;
  protected static final int STATEMENT_4 = 4;
  protected static final int STATEMENT_5 = 5;
  protected static final int STATEMENT_6 = 6;
  protected static final int STATEMENT_7 = 7;
  protected static final int STATEMENT_8 = 8;
  protected static final int STATEMENT_9 = 9;  
  protected static final int STATEMENT_10 = 10;

  protected static final int STATEMENT_11 = 11;
  protected static final int STATEMENT_12 = 12;
  protected static final int STATEMENT_13 = 13;
  protected static final int STATEMENT_14 = 14;
  protected static final int STATEMENT_15 = 15;
  protected static final int STATEMENT_16 = 16;
  protected static final int STATEMENT_17 = 17;
  protected static final int STATEMENT_18 = 18;
  protected static final int STATEMENT_19 = 19;
  protected static final int STATEMENT_20 = 20;
  
    
  /**
   * Iterator's current value.
   */
  private T current;
  
  /**
   * Indicates if we need to call advance() to know if we have next or not.
   */
  private boolean needsToCallAdvance = true;
  /**
   * Contains the result of a call to advance(). Cached for direct access after the
   * next call to next().
   */
  private boolean hasNext;
  
  /**
   * Handles the execution of the statement in advance() we should go to.
   */
  protected int currentStatement;
    
  /**
   * Used to allow yieldReturn to not go through the loop's condition
   * in the first iteration.
   */
  protected boolean skipLoopCondition;
  
  /**
   * Returns true to indicate that we have a value for
   * this position. Sets the "current" value to the specified
   * value, and sets the currentStatement (useful for resuming
   * on the correct line of the 'code block' when advancing an
   * iterator)
   */
  protected final boolean yieldReturn(T yieldValue, int nextStatement) {
    return yieldReturn( yieldValue, nextStatement, false );
  }
  
  /**
   * Stores the value and the statement where advance resumes. The two-argument form always clears
   * skipLoopCondition.
   */
  protected final boolean yieldReturn(T yieldValue, int nextStatement, boolean skipLoopOnFirstStatement) {
    current = yieldValue;
    currentStatement = nextStatement;
    skipLoopCondition = skipLoopOnFirstStatement;
    return true;
  }
  
  /**
   * Returns false to indicate that we don't
   * have a value for this position. Clears current
   * and sets currentStatement to NO_NEXT_STATEMENT.
   */
  protected final boolean yieldBreak() {
    current = null;
    // NO_NEXT_STATEMENT makes hasNext stop calling advance for good, and the cleared current makes
    // getCurrent return null after the end.
    currentStatement = NO_NEXT_STATEMENT;
    return false;
  }
  
  /**
   * Resets the control variables skipLoopCondition and currentStatement to their default values.
   */
  protected void resetControlVariables() {
    skipLoopCondition = false;
    // This value differs from BEGIN, which is 0, the int default the field starts with. Any later
    // yieldReturn or yieldBreak moves the field off this value.
    currentStatement = UNDEFINED_NEXT_STATEMENT;
  }
  
  /**
   * Tells if the last advance call returned normally (resuming on statement 1) or returned through a yieldReturn
   * (the latter case means that the internal currentStatement will be different than UNDEFINED_NEXT_STATEMENT)
   */
  protected boolean isReturningThroughYieldReturn() {
    // yieldBreak also moves currentStatement off UNDEFINED_NEXT_STATEMENT, so this returns true
    // after a break as well.
    if( currentStatement != UNDEFINED_NEXT_STATEMENT ) {
      return true;
    }
    return false;
  }
  
  /**
   *  returns true if a new t has been set with yieldReturn, 
   *  false otherwise (with or without yieldBreak)
   *
   * @return true if current is set, false otherwise
   * @throws Exception 
   */
  protected abstract boolean advance() throws Exception;

  /**
   * Calls advance at most once per value; the result stays cached until next() consumes it. If
   * advance throws, the flag stays set, so the following hasNext runs advance again. If advance
   * returns false without yieldBreak, false stays cached and advance is not called again.
   */
  public final boolean hasNext() {
    if (needsToCallAdvance) {
      //If the last iteration has ended with yieldBreak, don't execute advance(),
      //because its result will always be false. This way we avoid running 
      //the derived classes code again.
      if (currentStatement == NO_NEXT_STATEMENT) {
        hasNext = false;
      } else {
        try {
          hasNext = advance();
        } catch (Exception e) {
          return WrappedException.wrapExceptionIfNeeded(e);
        }
        needsToCallAdvance = false;
      }
    }

    return hasNext;
  }

  public final T next() {
    if(hasNext()) {
      // Marks the value as consumed, so the next hasNext resumes advance at currentStatement.
      needsToCallAdvance = true;
      return current;
    } else {
      throw new NoSuchElementException();
    }
  }

  public final void remove() {
    throw new UnsupportedOperationException();
  }

  // Implements Enumerator 
  public void dispose() {}
  
  public T getCurrent() 
  {
    return current;
  }

  public boolean moveNext() 
  {
    if (hasNext()) {
      // next() consumes the value but leaves current set, so getCurrent returns it until the
      // following move.
      next();
      return true;
    }
    return false;
  }

  public void reset() {
    throw new UnsupportedOperationException();
  }
}
