/*
 * Interprets a line-based script held in a LineBuffer. runBlock walks the lines from an offset up
 * to a limit, and executeStatement dispatches each statement on the Tokenizer's integer token code
 * to handlers for assignments, declarations, if and while blocks, function definitions, calls and
 * returns. Each handler leaves the token on the one that ended its statement, and the caller's
 * advance steps past it, crossing to the next line at end of line. Expressions are built by
 * parseExpression into a ValueNode tree ordered by precedenceTable, and evaluate reduces that
 * tree, first widening mismatched operands through typeRank and coerce. Variables live in
 * Hashtables, where the class of the stored value fixes the variable's type, and names not found
 * there go to the ScriptHost. Script functions run in a new interpreter that shares the source,
 * the function table and the top-level variables; reported errors go through fail, and loop exits
 * and returns travel as BreakException and ReturnException.
 */
package app.core;

import java.util.Hashtable;
import java.util.Vector;

class ScriptInterpreter{

/**
 * Message and label texts are read from StringTable by fixed index once, when the class loads, and
 * every instance shares them. fail adds the labelled context to a message. typeNameClass,
 * typeNameString and typeNameObject feed Class.forName in declareStatement, and convertValue
 * compares the other typeName entries with Class.getName.
 */
private static String msgUnexpectedToken = StringTable.getString(35);
private static String msgExpectedAssign = StringTable.getString(36);
private static String msgBadCommand = StringTable.getString(37);

  private static String msgExpectedEquals= StringTable.getString(38);

  private static String msgArgCountSeparator = StringTable.getString(39);

private static String msgExpectedFunctionName = StringTable.getString(40);

private static String msgExpectedOpenParen = StringTable.getString(41);

private static String msgBadParamType = StringTable.getString(42);

  private static String msgExpectedParamName = StringTable.getString(43);

  private static String msgBadFunctionBody = StringTable.getString(44);

  private static String   msgUnexpectedValue = StringTable.getString(45);

  private static String   msgBadNot = StringTable.getString(46);

  private static String   msgBadBitNot = StringTable.getString(47);

 private static String   msgBadNegate = StringTable.getString(48);

  private static String   msgBadBinaryOp = StringTable.getString(49);

  private static String   msgEmptyExpression = StringTable.getString(50);

  private static String   msgCannotConvert = StringTable.getString(51);

private static String   msgCannotConvertSuffix = StringTable.getString(52);

  private static String   msgBadAdd = StringTable.getString(53);

  private static String    msgBadSubtract = StringTable.getString(54);

  private static String    msgBadMultiply = StringTable.getString(55);

  private static String   msgBadModulo = StringTable.getString(56);

  private static String   msgBadAnd = StringTable.getString(57);

  private static String   msgBadOr = StringTable.getString(58);

  private static String  msgBadDivide = StringTable.getString(59);

  private static String   msgBadEquals = StringTable.getString(60);

  private static String   msgBadLess = StringTable.getString(61);

  private static String   msgBadLessEq = StringTable.getString(62);

  private static String   msgBadGreater = StringTable.getString(63);

  private static String   msgBadGreaterEq = StringTable.getString(64);

  private static String   msgBadNotEquals = StringTable.getString(65);

  private static String   msgBadBitAnd = StringTable.getString(66);

  private static String   msgBadBitOr = StringTable.getString(67);

  private static String   msgBadXor = StringTable.getString(68);

  private static String   msgBadComplement = StringTable.getString(69);

  private static String   msgBadShiftLeft = StringTable.getString(70);

  private static String   msgBadShiftRight = StringTable.getString(71);

  private static String   msgBadUnsignedShift = StringTable.getString(72);

  private static String   msgBadCondition = StringTable.getString(73);

  private static String   msgUnexpectedEnd = StringTable.getString(74);

  private static String   typeNameClass = StringTable.getString(75);

  private static String   msgBadTypeKeyword = StringTable.getString(76);

  private static String   typeNameString = StringTable.getString(77);

  private static String   typeNameObject= StringTable.getString(78);

private static String   msgExpectedName = StringTable.getString(79);

  private static String   msgExpectedSeparator = StringTable.getString(80);

  private static String   msgAlreadyDefined = StringTable.getString(81);

  private static String   msgTypeMismatch = StringTable.getString(82);

  private static String   msgOuterTypeMismatch = StringTable.getString(83);

private static String   msgUnterminatedString = StringTable.getString(84);

  private static String   msgUnbalancedParens = StringTable.getString(85);

  private static String   msgUnterminatedBlock = StringTable.getString(156);

  private static String   labelLine = StringTable.getString(157);

  private static String   labelNeighbor = StringTable.getString(158);

  private static String   labelCurrent = StringTable.getString(159);

  private static String    labelToken = StringTable.getString(160);

  private static String   labelTable = StringTable.getString(161);

  private static String   labelOuter = StringTable.getString(162);

  private static String   msgUndefinedPrefix = StringTable.getString(163);

  private static String   msgUndefinedSuffix = StringTable.getString(164);

  private static String   typeNameInt = StringTable.getString(165);

  private static String   typeNameByte = StringTable.getString(166);

  private static String typeNameShort  = StringTable.getString(167);

  private static String   typeNameLong = StringTable.getString(168);

  private static String   typeNameFloat = StringTable.getString(169);

  private static String   typeNameBoolean = StringTable.getString(170);

  private static String   typeNameDouble = StringTable.getString(171);

  private static String   msgNullAssign  = StringTable.getString(172);

  private static String   msgNullSuffix = StringTable.getString(173);


  /**
   * One shared object stands for a variable whose value is null, because Hashtable rejects null
   * values. assignVariable stores it on a null assignment and lookupVariable turns it back into
   * null. Because it is static, every scope's table recognises the same object.
   */
  static public Object nullMarker = new Object();


/**
 * Set by returnStatement just before it throws ReturnException. runBlock on the same instance
 * catches that exception and hands this value back to invokeFunction.
 */
private Object returnValue;
  
  /**
   * Index of the last source line runBlock may read. advance turns the end-of-line token on this
   * line into 9200, so a body run with runBlock(11, 13) stops after index 13.
   */
  private int lineLimit;
  
  /**
   * Records which of 10110 or 10120 raised the last BreakException.
   */
  private int pendingControlToken;
  
 /**
  * Six-entry snapshot written by fail and captureState: the message, the line index, the line
  * text, the token text, locals and, in a function scope, enclosingLocals. Each call replaces the
  * array, and the field stays null until the first call.
  */
 private String [] lastState;
  
  
    /**
     * The lines being run. invokeFunction hands this same object to the callee, so after the call
     * it must restore the index that the caller's advance relies on.
     */
    private LineBuffer source ;


    /**
     * Tokenizer over the current line, rebuilt by runBlock. Statement handlers leave it on the
     * token that ended their statement, usually 9300, and the caller's advance steps past it.
     */
    private Tokenizer token ;

    
    final boolean traceEnabled = false;

    /**
     * Variables of this scope, mapping name to value. The class of the stored value fixes the
     * variable's type, because assignVariable converts each new value to that class.
     */
    private Hashtable locals = new Hashtable();

    /**
     * Null for the top-level interpreter. In a function's interpreter this is the top-level locals
     * table itself, so reads and writes through it reach the top-level variables.
     */
    private Hashtable enclosingLocals = null;

    /**
     * Maps a function name to its FunctionInfo. functionDefinition fills it, and every callee
     * receives the same table, so all scopes share one set of definitions.
     */
    private Hashtable functions = new Hashtable();

    /**
     * Static map from operator code to precedence, built once by initPrecedence; a larger number
     * binds tighter.
     */
    private static Hashtable precedenceTable;
    
   /**
    * Receives every name the script does not define itself: reads go through callWithArg, calls
    * through callWithArgs and writes through setWithArgs. It also holds the engine switch made
    * around script function calls.
    */
   private ScriptHost host;
    
    /**
     * Builds a top-level interpreter with empty variable and function tables; setSource must be
     * called before runBlock.
     */
    ScriptInterpreter(ScriptHost caller){
       
        host = caller;
        
       // The private constructor skips this step. It is reached only from invokeFunction on an
       // instance that already passed through here, so the shared table exists by then.
       initPrecedence();

    }

        

    /**
     * Builds the interpreter for one script function call. The tables are used as given, so writes
     * to outerTable and functionTable are seen by the caller.
     */
    private ScriptInterpreter(ScriptHost caller, Hashtable localTable, Hashtable outerTable, Hashtable functionTable){
      
        locals       = localTable;
        enclosingLocals = outerTable;
        functions    = functionTable;
        host = caller;

}
    
    
        /**
         * Arithmetic shift that keeps the sign: Integer -8 >> 1 gives -4. Only Integer or Long
         * pairs pass, and evaluate produces such pairs by widening a mixed pair. Java uses only
         * the low bits of the count, so an Integer shifted by 33 moves by 1.
         */
        private Object shiftRight(Object left, Object right) throws Exception{
     
        Object result = null;
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          result  = new Integer( ((Integer)left).intValue() >> ((Integer)right).intValue() );
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
          result = new Long( ((Long)left).longValue() >> ((Long)right).longValue() );
        }
      
        else
          fail(msgBadShiftRight);
        

        return result;
      }
    
    

    /**
     * Integers, Longs and Strings yield Integer 1 or 0. A null operand
     * equals only null; any other mixed pair fails. evaluate widens mixed numbers first, so
     * Integer 3 against Long 3 compares two Longs.
     */
    private Object equalTo(Object left, Object right) throws Exception{
        Object result = null;
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          result  =  (left.equals(right) ? new Integer(1) : new Integer(0) );
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
           result = (left.equals(right) ? new Integer(1) : new Integer(0) );
        }
        else if ((left instanceof String) && (right instanceof String)){
           result = (left.equals(right) ? new Integer(1) : new Integer(0) );
        }
        else {
            if (left == null){
                result = (right == null ? new Integer(1) : new Integer(0));
            }
            else if (right == null)
                 result = new Integer(0);

            else
                fail(msgBadEquals);
        }
        
    
        return result;
      }


  /**
   * The value is stored before the throw. ReturnException passes through whileStatement, which
   * catches only BreakException, and reaches runBlock.
   */
  private void returnStatement() throws Exception{
      
      advance();
     
      // With nothing after the keyword, parseExpression finds no operand and fails with
      // msgEmptyExpression, so every return carries a value.
      returnValue = parseExpression();
      
      throw new ReturnException(this);
      
  }
  
  
/**
 * Accepts same-type pairs only, as evaluate leaves them. Integer and Long products wrap as Java
 * arithmetic does: Integer 65536 * 65536 gives 0.
 */
private Object multiply(Object left, Object right) throws Exception{
        Object result = null;
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          result = new Integer( ((Integer)left).intValue() * ((Integer)right).intValue() );
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
          result = new Long( ((Long)left).longValue() * ((Long)right).longValue() );
        }
        
        else if ((left instanceof Double) && (right instanceof Double)){
          result = new Double( ((Double)left).doubleValue() * ((Double)right).doubleValue() );
        }

        else if ((left instanceof Float) && (right instanceof Float)){
          result = new Float( ((Float)left).floatValue() * ((Float)right).floatValue() );
        }
      
        else
          fail(msgBadMultiply);
        
    
        return result;
      }
    
    
 /**
  * Entered with the token on the opening 40. Each pass advances to an argument and parses it.
  * parseExpression stops on 44 or 41 without consuming it, and the loop goes on only on 44. The
  * token is left on 41 for the caller to step over, and the collected values go to invokeFunction.
  */
 private Object callFunction(String id)  throws Exception{
               
        Vector args = new Vector(4);
        
        
        do{
            advance();
            // A comma met right after advancing is skipped. So f(a,,b) yields two arguments, f(a,)
            // ends at 41 with one, and f() yields none.
            if (token.tokenType == 44)          // ','
                advance();
            else if (token.tokenType == 41)     // ')'
                break;
            
            args.addElement(parseExpression()); 
            
        } while (token.tokenType == 44);
        

        return invokeFunction(id,args);   
     
    }
   

 /**
  * Fills the shared table once. From loosest to tightest: 11000 (logicalOr) 1, 10900 (logicalAnd)
  * 2, the six comparisons 5, the three shifts 7, 10500 and 10600 10, 10700, 10800 and 10850 20,
  * 12000, 12100 and 12200 30, and 12300 40. The bitwise operators therefore bind tighter than
  * multiplication and addition, so 4 + 6 & 3 gives 4 + (6 & 3) = 6.
  */
 private void initPrecedence(){
    
        if (precedenceTable == null){
       
            precedenceTable = new Hashtable();
    
            precedenceTable.put(new Integer(11000),new Integer(1));
            precedenceTable.put(new Integer(10900),new Integer(2));
            precedenceTable.put(new Integer(11100),new Integer(5));
            precedenceTable.put(new Integer(11300),new Integer(5));
            precedenceTable.put(new Integer(11600),new Integer(5));
            precedenceTable.put(new Integer(11200),new Integer(5));
            precedenceTable.put(new Integer(11500),new Integer(5));
            precedenceTable.put(new Integer(11700),new Integer(5));
            precedenceTable.put(new Integer(12400),new Integer(7));
            precedenceTable.put(new Integer(12500),new Integer(7));
            precedenceTable.put(new Integer(12600),new Integer(7));
            precedenceTable.put(new Integer(10500),new Integer(10));
            precedenceTable.put(new Integer(10600),new Integer(10));
            precedenceTable.put(new Integer(10700),new Integer(20));
            precedenceTable.put(new Integer(10800),new Integer(20));
            precedenceTable.put(new Integer(10850),new Integer(20));
            precedenceTable.put(new Integer(12100),new Integer(30));
            precedenceTable.put(new Integer(12000),new Integer(30));
            precedenceTable.put(new Integer(12200),new Integer(30));
            precedenceTable.put(new Integer(12300),new Integer(40));
        }

    }


    /**
     * Recursively visits the right subtree before the left; the visit reads the links and changes
     * nothing.
     */
    private void flattenTree(ValueNode node){

        if (node.right != null)
            flattenTree( node.right);
       
        if (node.left != null)
            flattenTree( node.left);
        
    }


    /**
     * Integer and Long pairs only. Bits shifted past the top are lost, so Integer 1 << 31 gives
     * -2147483648. Java uses only the low five bits of an int count, so 1 << 32 gives 1.
     */
    private Object shiftLeft(Object left, Object right) throws Exception {
      
        Object result = null;
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          result = new Integer( ((Integer)left).intValue() << ((Integer)right).intValue() );
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
          result = new Long( ((Long)left).longValue() << ((Long)right).longValue() );
        }
        
        else
          fail(msgBadShiftLeft);
        

        return result;
    }
    

    /**
     * Restarts the tokenizer at the first token of the line at the current index. whileStatement
     * calls it after moving the index back to its loop line.
     */
    private void resetToken(){
        
        token.setInput(source.current());
        token.next();
    }


    /**
     * Java remainder, whose sign follows the left operand: -7 % 3 gives -1. A zero Integer or Long
     * divisor throws ArithmeticException directly, so lastState is not updated.
     */
    private Object modulo(Object left, Object right) throws Exception{
        
        Object result = null;
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          result = new Integer( ((Integer)left).intValue() % ((Integer)right).intValue() );
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
          result = new Long( ((Long)left).longValue() % ((Long)right).longValue() );
        }
        else
          fail(msgBadModulo);
        
    
        return result;
    }
    

    // 9000 identifier, 9200 end of input, 9300 end of line, 9600 call, 9650 invoke
    private void executeStatement() throws Exception{

        switch (token.tokenType){

            case 9000: assignStatement(); break;
            case 9200: break;
            case 9300: token.next(); break;
            case 9600: callStatement(); break;
            case 9650: invokeStatement(); break;
            // All keyword codes go to executeCommand. 9800, 10000 and 10200 have no case there and
            // fail with msgBadCommand, so the if, while and function handlers stop on those tokens
            // themselves instead of passing them here.
            case 9700:
            case 9800:
            case 9900:
            case 10000:
            case 10100:
            case 10110:
            case 10120:
            case 10200:
            case 10300:
            case 10310:
            case 10320:
            case 10400:
            case 10410:
            case 10420:
            case 10425:
            case 10426:
            case 10427:
            case 10430:
            case 10450:
                executeCommand();
            break;
            default: fail(msgUnexpectedToken); break;

        }

    }

    
    
 /**
  * Records lastState the same way fail does, but does not throw, so the statement goes on and the
  * note can still be read through getState. assignVariable uses it to note a null assignment.
  */
 private void captureState(String s){
      

       lastState = new String[6];
        
       String tokenValue = token.toString();
        
       lastState [0] =  s;
       lastState [1] = new Integer(source.getIndex()).toString();
       lastState [2] = source.current();
       lastState [3] = tokenValue;
       lastState [4] = locals.toString();
       
       if (enclosingLocals != null)
            lastState [5] = enclosingLocals.toString();
       
       
       s = "\n\t" + s;
       
       int sourceIndex = source.getIndex();
       
       s += labelLine +  sourceIndex + " ";
       s += labelNeighbor +  source.lineAt(sourceIndex-2);
       s += labelNeighbor +  source.lineAt(sourceIndex-1);
       s += labelCurrent +  source.lineAt(sourceIndex) +" <";
       s += labelNeighbor +  source.lineAt(sourceIndex+1);
       s += labelNeighbor +  source.lineAt(sourceIndex+2);
       s += labelToken + tokenValue;
       s += labelTable +locals;
       if (enclosingLocals != null)
            s += labelOuter + enclosingLocals;
       
    }
    

    /**
     * Integer and Long pairs only: 6 & 3 gives 2. Boolean operands arrive here as Integer 1 or 0
     * after evaluate's widening, so true & false gives 0.
     */
    private Object bitAnd(Object left, Object right) throws Exception{
        
        Object result = null;
        
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          result = new Integer( ((Integer)left).intValue() & ((Integer)right).intValue() );
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
          result = new Long( ((Long)left).longValue() & ((Long)right).longValue() );
        }
        else
          fail(msgBadBitAnd);
        
    
        return result;
    }
    

    /**
     * Runs a loop whose condition sits on the 10100 line and whose body runs to the matching
     * 10200. Each pass runs the body statements, moves the index back to the loop line and parses
     * the condition again. However the loop stops, the method ends with the token just past the
     * 10200.
     */
    private void whileStatement() throws Exception{

        // The index each pass returns to. resetToken restarts at the line's first token and the
        // next advance skips one token, so the 10100 keyword must begin its line.
        int thisLine = source.getIndex();

        advance();

        Object tempCondition =  parseExpression();

        // A condition that is neither Integer nor Boolean, such as a String, leaves 0, and the
        // body never runs.
        Integer condition = 0;
        
        if (tempCondition instanceof Integer)
            condition = (Integer) tempCondition;
        
        else if (tempCondition instanceof Boolean)
            condition = (((Boolean)tempCondition).booleanValue() ) ? 1 : 0;
        
        
        // Steps over the token that ended the condition, normally 9300, onto the body's first
        // token.
        advance();


        while (condition != 0){

           
            int tokenType;

            for (;; advance()){

                tokenType = token.tokenType;

                // 10200 closes this loop's body; 9200 means the lines ran out.
                if (tokenType == 10200 || tokenType == 9200)
                    break;


                try{
                    executeStatement();
                }
                catch(BreakException e){
                    // raiseBreak saved 10110 or 10120 here and already stepped past the keyword.
                    // 10110 ends the loop below; 10120 skips the rest of the body and goes
                    // straight to the re-test.
                    tokenType = pendingControlToken;
                    break;
                }
            }

            if (tokenType == 10110)
                break;

         
            // Back to the loop line: resetToken yields the 10100 keyword, advance skips it, and
            // the condition is parsed again with the current variable values.
            source.setIndex(thisLine);

            resetToken();
            advance();

            Object tempCond = parseExpression();

            if (tempCond instanceof Integer)
                condition = (Integer) tempCond;

            else if (tempCond instanceof Boolean)
                condition = (((Boolean)tempCond).booleanValue() ) ? 1 : 0;

            // Steps over the condition's terminator again, so the next pass starts on the body's
            // first token.
            advance();

        }


        // Skips to this loop's own 10200 by counting nesting from 1. After a false condition the
        // token is at the body's start; after 10110 it is inside the body. Either way each nested
        // 10100 adds one and each 10200 takes one off, so with one inner loop the count goes 1, 2,
        // 1, 0.
        int nestingLevel = 1;


        do{
            advance();
            if (token.tokenType == 10100)
                nestingLevel++;

            if (token.tokenType == 10200)
                nestingLevel--;

            // Running out of lines before the matching 10200 fails with msgUnexpectedEnd.
            if (token.tokenType == 9200)
                fail(msgUnexpectedEnd);
        }
        while (nestingLevel > 0);

        // Leaves the token just past the 10200 for the caller's advance.
        advance();
    }

    /**
     * evaluate has already evaluated both operands, including any calls inside them, so nothing
     * short-circuits. Nonzero counts as true, and Long pairs also yield Integer: Long 0 || Long 5
     * gives Integer 1.
     */
    private Object logicalOr(Object left, Object right) throws Exception {
           
        Integer result = null;
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          boolean leftValue = (((Integer)left).intValue() != 0);
          boolean rightValue = (((Integer)right).intValue() != 0);
          result = (leftValue || rightValue) ? new Integer(1) : new Integer(0);
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
          boolean leftValue = (((Long)left).longValue() != 0);
          boolean rightValue = (((Long)right).longValue() != 0);
          result = (leftValue || rightValue) ? new Integer(1) : new Integer(0);
        }
        else
          fail(msgBadOr);
        
    
        return result;
    }


    /**
     * Handles a statement made of a 9650 name, an argument expression, 11900 and a value. The host
     * receives the name, the argument and the value through setWithArgs.
     */
    private void invokeStatement() throws Exception {

        String functionName        = (String)token.tokenValue;

        advance();
        // The two advances step over the name and the token after it onto the argument.
        // parseExpression stops before the argument's closing token, and the next advance skips
        // that token.
        advance();

        Object arg = parseExpression();

        advance();

        // Anything other than 11900 after the argument fails with msgExpectedAssign.
        if (token.tokenType != 11900)
            fail(msgExpectedAssign);
        else{
            advance();
            
            Object value = parseExpression();
            
            try{
            host.setWithArgs(functionName, arg, value);
            }
            catch (Exception e){
                // A host error is rethrown through fail, so its message gains context and
                // lastState is recorded.
                fail(e.getMessage());
            }
        }
    }

  
    
    /**
     * Compares the current token's value with s as text; a token without a value gives false.
     */
    private boolean isToken(String s){
        
      if (token.tokenValue != null)
        return ((String)token.tokenValue).equals(s);
      else 
        return false;
    }

     
    
     /**
      * Integer and Long pairs only: 4 | 1 gives 5.
      */
     private Object bitOr(Object left, Object right) throws Exception{
         
        Object result = null;
        
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          result = new Integer( ((Integer)left).intValue() | ((Integer)right).intValue() );
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
          result = new Long( ((Long)left).longValue() | ((Long)right).longValue() );
        }
        else
          fail(msgBadBitOr);
        
    
        return result;
    }
    

    /**
     * Declares one or more variables after a type keyword. Each name first gets a zero value of
     * the keyword's type: Integer for 10300, Byte for 10310, Short for 10410, Long for 10420,
     * Boolean false for 10320, Double for 10425, Float for 10426, Character 0 for 10427, an empty
     * String for 10400 and a new Object for 10430. Through assignVariable, the class of that value
     * then decides how later values are converted.
     */
    private void declareStatement() throws Exception{
               
        Class             variableClass = Class.forName(typeNameClass);
     
        int               type = 0;
        
        String            name = null;

        
        // the keyword's own token code is the declared type
        if (token.tokenType == 10300)
            type = 10300;

        else if (token.tokenType == 10410)
            type = 10410;
        
        else if (token.tokenType == 10310)
            type = 10310;
        
        else if (token.tokenType == 10320)
            type = 10320;
                
        else if (token.tokenType == 10425)
            type = 10425;     
        
        
        else if (token.tokenType == 10426)
            type = 10426;
        
        else if (token.tokenType == 10427)
            type = 10427;
        
        else if (token.tokenType == 10420)
            type = 10420;
        else if (token.tokenType == 10430)
            type = 10430;        

        else if (token.tokenType == 10400)
            type = 10400;        

                
        else
           fail(msgBadTypeKeyword);
 
        advance();

      
        // with a following 9650 token the variable holds the type's Class object
        if (token.tokenType == 9650){

            // The variable holds the Class object of the keyword's type instead of a zero value:
            // int.class for 10300, byte.class for 10310 and so on, with Class.forName lookups for
            // 10400 and 10430.
            switch (type) {
               
		case 10310:
                    variableClass = byte.class; 
                    break;

                case 10300:
                    variableClass = int.class;
                    break;

                case 10410:
                    variableClass = short.class;
                    break;

                case 10420:
                    variableClass = long.class;
                    break;

                case 10320:
                    variableClass = boolean.class;
                    break;

                case 10425:
                    variableClass = double.class;
                    break;

                case 10426:
                    variableClass = float.class;
                    break;

                case 10427:
                    variableClass = char.class;
                    break;

                case 10400:
                   variableClass = Class.forName(typeNameString);
                    break;

                case 10430:
                   variableClass = Class.forName(typeNameObject);
                    break;					
                    
             }
           advance();

            // From here on, 9650 selects the case that stores variableClass.
            type = 9650;
        }
        
     do{
         
         // Each name must be a plain 9000 identifier; a name already in this scope fails inside
         // declareVariable with msgAlreadyDefined.
         if (token.tokenType != 9000)
             fail(msgExpectedName);


        name = (String)token.tokenValue;

         switch(type){
                    
             case 10300:
                 declareVariable(name, new Integer(0));
             break;
             
             case 10310:
                 declareVariable(name, new Byte ( (byte) 0  ) );
             break;
		
             case 10410:
                 declareVariable(name , new Short ( (short) 0)  );
             break;
            
             case 10420:
                 declareVariable(name ,  new Long ( (long) 0)  );
             break;
		
             case 10320:
                 declareVariable(name, new Boolean(false));
             break;
            
             case 10426:
                declareVariable(name, new Float ( (float) 0) );
             break;
           
             case 10425:
                 declareVariable(name,  new Double ( (double) 0) );
             break;
	          
                
             case 10400:
                 declareVariable(name, new String(""));
            break;
			
                
             case 10430:
                 // A plain Object placeholder takes any first value unchanged, since every value
                 // is an instance of Object; after that, the stored value's own class governs.
                 declareVariable(name, new Object());     
            break;
            
            
             case 10427:
                 declareVariable(name, new Character( (char) 0));
            break;

             case 9650:
                 declareVariable(name, variableClass);
            break;
			
                }
  
            advance();
            
            // An initializer is parsed at once and passed to assignVariable, which converts it to
            // the zero value's class. For int a, b = 3 the loop declares a, steps over 44,
            // declares b and assigns 3.
            if (token.tokenType == 11900){
                advance();
                assignVariable(name, parseExpression());
            }
            else if (!(token.tokenType == 44 || token.tokenType == 9300))
                fail(msgExpectedSeparator);
                
           // Stopping on 9300 leaves the end of line for runBlock's advance; a 44 is stepped over
           // to reach the next name.
           if (token.tokenType != 9300)
                advance(); 

        }while (token.tokenType != 9300);
    
    }


    
      /**
       * Complements an Integer or Long: ~5 gives -6. Any other type fails with msgBadComplement.
       */
      private Object bitNot(Object value)  throws Exception{
      
           Object result = null;

           if (value instanceof Integer)
               {
                 result = new Integer(~((Integer)value).intValue());
               }

           else if (value instanceof Long)
               {
                 result = new Long(~((Long)value).longValue());
               }

           else
              fail(msgBadComplement);

           return result;
       }
    
    /**
     * Same-type pairs only. Integer results wrap: -2147483648 - 1 gives 2147483647.
     */
    private Object subtract(Object left, Object right) throws Exception{
        
        Object result = null;
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          result = new Integer( ((Integer)left).intValue() - ((Integer)right).intValue() );
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
          result = new Long( ((Long)left).longValue() - ((Long)right).longValue() );
        }
        
        else if ((left instanceof Double) && (right instanceof Double)){
          result = new Double( ((Double)left).doubleValue() - ((Double)right).doubleValue() );
        }

        else if ((left instanceof Float) && (right instanceof Float)){
          result = new Float( ((Float)left).floatValue() - ((Float)right).floatValue() );
        }
      
        else
          fail(msgBadSubtract);
        
    
        return result;
    }
    

  
    /**
     * Climbs the parent links from node to the root, then walks the whole tree from there.
     */
    private void findRoot(ValueNode node){
        
        ValueNode root = node;
        
        while (root.parent != null)
            root = root.parent;
        
        flattenTree(root);        
        
    }
    
    

    
     /**
      * Shifts in zeros whatever the sign: Integer -1 >>> 28 gives 15, where -1 >> 28 stays -1.
      */
     private Object unsignedShiftRight(Object left, Object right) throws Exception{
     
        Object result = null;
      
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          result  = new Integer( ((Integer)left).intValue() >>> ((Integer)right).intValue() );
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
          result = new Long( ((Long)left).longValue() >>> ((Long)right).longValue() );
        }
      
        else
          fail(msgBadUnsignedShift);
        

        return result;
      }
    
    

    /**
     * Both sides are already evaluated, so nothing short-circuits. Nonzero counts as true, and the
     * result is Integer 1 or 0 for Integer and Long pairs alike.
     */
    private Object logicalAnd(Object left, Object right) throws Exception{
        Object result = null;
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          boolean leftValue = (((Integer)left).intValue() != 0);
          boolean rightValue = (((Integer)right).intValue() != 0);
          result = ((leftValue && rightValue) ? new Integer(1) : new Integer(0) );
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
          boolean leftValue = (((Long)left).longValue() != 0);
          boolean rightValue = (((Long)right).longValue() != 0);
          result = new Integer( ((leftValue && rightValue) ? 1 : 0) );
        }
        else
          fail(msgBadAnd);
        
    
        return result;
    }


    /**
     * Handles a call that stands alone as a statement. advance moves from the 9600 name onto 40,
     * callFunction leaves the token on 41, and the last advance steps past it. The result is
     * discarded.
     */
    private void callStatement() throws Exception {

        String functionName = (String)token.tokenValue;

        advance();
        callFunction(functionName);
        advance();
    }
    
    
   /**
    * Every reported error ends here. lastState gets the message, the line index, the line text,
    * the token text and the variable tables as strings; slot 5 stays null in the top-level scope.
    * The thrown message repeats this with the two lines before and after the current one. runBlock
    * catches the exception and goes on from the next token.
    */
   private void fail(String s) throws Exception{
       
        lastState = new String[6];
        
       String tokenValue = token.toString();
        
       lastState [0] =  s;
       lastState [1] = new Integer(source.getIndex()).toString();
       lastState [2] = source.current();
       lastState [3] = tokenValue;
       lastState [4] = locals.toString();
       
       if (enclosingLocals != null)
            lastState [5] = enclosingLocals.toString();
       
       
       s = "\n\t" + s;
       
       int sourceIndex = source.getIndex();
       
       s += labelLine +  sourceIndex + " ";
       s += labelNeighbor +  source.lineAt(sourceIndex-2);
       s += labelNeighbor +  source.lineAt(sourceIndex-1);
       s += labelCurrent +  source.lineAt(sourceIndex) +" <";
       s += labelNeighbor +  source.lineAt(sourceIndex+1);
       s += labelNeighbor +  source.lineAt(sourceIndex+2);
       s += labelToken + tokenValue;
       s += labelTable +locals;
       if (enclosingLocals != null)
            s += labelOuter + enclosingLocals;
       
        throw new Exception(s);

    }
    

   /**
    * Same-type pairs only. Integer and Long division truncates toward zero, so -7 / 2 gives -3,
    * and a zero divisor throws ArithmeticException. Double and Float division by zero gives an
    * infinity or NaN instead.
    */
   private Object divide(Object left, Object right) throws Exception{
        
        Object result = null;
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          result = new Integer( ((Integer)left).intValue() / ((Integer)right).intValue() );
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
          result = new Long( ((Long)left).longValue() / ((Long)right).longValue() );
        }
        
        else if ((left instanceof Double) && (right instanceof Double)){
          result = new Double( ((Double)left).doubleValue() / ((Double)right).doubleValue() );
        }

        else if ((left instanceof Float) && (right instanceof Float)){
          result = new Float( ((Float)left).floatValue() / ((Float)right).floatValue() );
        }
      
        else
          fail(msgBadDivide);
        
    
        return result;
    }
    

 private void executeCommand() throws Exception{

        switch (token.tokenType){

            case 9700: ifStatement(); break;
            case 10100: whileStatement(); break;
            // Both codes leave through raiseBreak's exception. whileStatement catches it; outside
            // any loop it reaches runBlock, which drops it and goes on.
            case 10110:
            case 10120: raiseBreak(); break;
            case 9900: functionDefinition(); break;
            case 10450: returnStatement(); break;
            case 10300:
            case 10310:
            case 10320:
            case 10400:
            case 10410:
            case 10420:
            case 10425:
            case 10426:
            case 10427:
            case 10430:
                declareStatement();
            break;
            default: fail(msgBadCommand); break;

        }

        
    }

    /**
     * Checks one line for an unclosed string and for unequal counts of parentheses outside
     * strings. Null lines and lines whose first non-blank character is # pass. A quote counts only
     * when it is past index 0 and not preceded by a backslash. For print("a(") the inner ( is
     * ignored and the count returns to 0; for f((x) the count ends at 1 and the check fails with
     * msgUnbalancedParens.
     */
    private void checkBalance(String line) throws Exception{

		if (line == null|| line.trim().startsWith("#")) return;

		char [] testString = line.toCharArray();
        int parenCount = 0;
        boolean inString = false;


        for (int i = 0; i < testString.length; i++){

            if (inString){
                if (testString[i] == '"' && i >= 1 && testString[i-1] != '\\')
                    inString = false;
            }

            else {

              if (testString[i] == '(')
                    parenCount++;

              else if (testString[i] == ')')
                    parenCount--;

              else if (testString[i] == '"' && i >= 1 && testString[i-1] != '\\')
                    inString = true;
            }


        }


        if (inString)
            fail(msgUnterminatedString);
            
        if (parenCount != 0)
            fail(msgUnbalancedParens);
       

    }
    
 

    /**
     * String pairs compare by compareTo, character code by character code, so "Z" > "a" gives 0
     * because 'Z' is 90 and 'a' is 97. Float and Double pairs have no branch and fail with
     * msgBadGreater.
     */
    private Object greaterThan(Object left, Object right) throws Exception{
      
       Integer result = null;
      
        
       if ((left instanceof Integer) && (right instanceof Integer))
           {
               result = ((((Integer)left).intValue() > ((Integer)right).intValue()) ? new Integer(1) : new Integer(0) );
           }
        
       else if ((left instanceof Long) && (right instanceof Long))
           {
               result = ((((Long)left).longValue() > ((Long)right).longValue()) ? new Integer(1) : new Integer(0) );
           }
        
       else if ((left instanceof String) && (right instanceof String)){
           int comparison =  ((String)left).compareTo((String)right);

           result = (comparison  > 0 ? new Integer(1) : new Integer(0) );
       }

        else
          fail(msgBadGreater);
        
    
        return result;
      }
    

    /**
     * Records a function without running it: the header line in headerLine, parameter names in
     * paramNames with a default value per type in paramDefaults, and the line of the closing 10000
     * in endLine. The body is skipped token by token, and a nested 9900 fails. A second definition
     * under the same name replaces the first.
     */
    private void functionDefinition() throws Exception{

        FunctionInfo info = new FunctionInfo(this);
        info.headerLine = source.getIndex();

        advance();

        if (token.tokenType != 9600)
            fail(msgExpectedFunctionName);

        String name = (String)token.tokenValue;

        advance();
        if (token.tokenType != 40)
            fail(msgExpectedOpenParen);
        
        advance(); 

        
       
        // Reads parameters until 41. Each is a type keyword followed by a 9000 name, and the comma
        // between them is optional. A line that ends before 41 fails, because 9300 is not a type
        // keyword.
        while (token.tokenType != 41){

            if (token.tokenType != 10300 && token.tokenType != 10400 && token.tokenType != 10310 && token.tokenType != 10320 && token.tokenType != 10420 && token.tokenType != 10410 && token.tokenType != 10425 && token.tokenType != 10426 &&  token.tokenType != 10427 && token.tokenType != 10430)
                fail(msgBadParamType);
       
            // A zero value for the parameter's type, the same values declareStatement uses,
            // recorded in paramDefaults under the parameter's name.
            Object type = (token.tokenType == 10300) ? new Integer(0) : (token.tokenType == 10310 ) ? new Byte ( (byte) 0) :  (token.tokenType  == 10410 ) ?  (new Short ( (short) 0)) : (token.tokenType  == 10420 ) ?  (new Long ( (long) 0)) : (token.tokenType  == 10320) ? (new Boolean(false)) : (token.tokenType == 10400) ? (new String("")) : (token.tokenType == 10430)? (new Object()) : (token.tokenType == 10425)? (new Double ( (double) 0)) : (token.tokenType == 10426)? (new Float ( (float) 0)) : (token.tokenType == 10427)? (new Character( (char) 0)) : null;
            
            advance();

            if (token.tokenType != 9000)
                fail(msgExpectedParamName);

            String paramName = (String)token.tokenValue;

            info.paramNames.addElement(paramName);
            info.paramDefaults.put(paramName,type);

            advance();

            if (token.tokenType == 44)
                advance();
        }

        // If 10000 is missing, the scan stops at end of input and endLine is the last line reached.
        while (token.tokenType != 10000 && token.tokenType != 9200){

            advance();
            if (token.tokenType == 9900) fail(msgBadFunctionBody);
        }

        // The line holding 10000; invokeFunction runs the lines strictly between headerLine and
        // this one. The advance steps past 10000 so that the caller's advance finishes the line.
        info.endLine = source.getIndex();
        advance();
        functions.put(name,info);
       
     
    }

    
    
    /**
     * Reads the tokens of one line into a ValueNode tree until it meets a token that is neither an
     * operand, 40 nor an operator, leaves that token unconsumed, then evaluates the tree. Operands
     * and operators alternate, as tracked by expectingOperand. Each operator's first operand goes
     * in its right slot and its second in its left, and evaluate reads them in that order.
     * currLeaf is the node added last.
     */
    private Object parseExpression() throws Exception{

        // true while an operand is expected
        boolean expectingOperand = true;
        boolean negation = false;
        boolean bitwiseComplement = false;
        boolean logicalNot = false;
        boolean stop = false;


        ValueNode currLeaf = null;

        while (!stop){



            switch (token.tokenType){

                case 9000:
                case 9100:
                case 9110:
                case 9120:
                case 9125:
                case 9130:
                case 9140:
                case 9150:
                case 9160:
                case 9170:
                case 9500:
                case 9600:
                case 9650:

                    // Two operands in a row, such as a b, fail with msgUnexpectedValue.
                    if (!expectingOperand) fail(msgUnexpectedValue);

                    ValueNode node = new ValueNode();
                    node.type = ValueNode.TYPE_OPERAND;

                    Object temp;

                    switch (token.tokenType){

                        case 9100:
                            temp = ((Integer)token.tokenValue);
                        break;

                    case 9140: temp = (Long)token.tokenValue; break;

                    case 9130: temp = (Short)token.tokenValue; break;
                    
                    case 9110: temp = (Byte)token.tokenValue; break;
                    case 9500: temp = (String)token.tokenValue; break;
                    case 9125: temp = null; break;
                    case 9170: temp = (Character)token.tokenValue; break;
                    case 9120: temp = (Boolean)token.tokenValue; break;
                    case 9150: temp = (Double)token.tokenValue; break;
                    case 9160: temp = (Float)token.tokenValue; break;
                    case 9000:

                            // A name the script has defined is read from locals or
                            // enclosingLocals. Any other name goes to host.callWithArg with a null
                            // argument, and a host error is reported through fail.
                            if (isDefined((String)token.tokenValue))
                                    temp = lookupVariable((String)token.tokenValue);            
                            else {

                                try{
                                    temp = host.callWithArg((String)token.tokenValue,null);
                                }
                                catch(Exception e){
                                    fail(e.getMessage());
                                    // Not reached, since fail always throws; the assignment
                                    // satisfies Java's definite-assignment rule.
                                    temp = null;
                                }
                            }

                        break;

                        case 9600:{
                            String functionName = (String)token.tokenValue;
                            advance();
                            // callFunction leaves the token on 41, and the token.next at the end
                            // of this loop steps past it.
                            temp = callFunction(functionName);

                        break;
                        }


                        case 9650:{

                             String functionName = (String)token.tokenValue;

                             advance();
                             advance();


                             // The nested parse stops before the argument's closing token, which
                             // the token.next at the end of this loop steps over.
                             Object arg = parseExpression();


                            try{
                             temp = host.callWithArg(functionName ,arg);
                            }
                            catch (Exception e){
                                fail(e.getMessage());
                                 temp = null;
                            }
                         break;
                         }

                        default: temp  = null; break;

                    }


                    // Pending prefixes apply only to Integer values, in a fixed order: logical
                    // not, then complement, then negation, whatever order they were written in. So
                    // -~5 and ~-5 both give 6, and a prefix written twice sets its flag only once.
                    // Any other type fails.
                    if (logicalNot){
                        if (temp instanceof Integer){
                            if (((Integer)temp).intValue() != 0)
                                temp = new Integer(0);
                            else
                               temp = new Integer(1);

                            logicalNot = false;
                        }
                        else
                            fail(msgBadNot);
                    }

                    if (bitwiseComplement){

                        if (temp instanceof Integer){
                            temp = new Integer(~((Integer)temp).intValue());
                            bitwiseComplement = false;
                        }
                        else
                            fail(msgBadBitNot);

                    }


                    if (negation){

                        if (temp instanceof Integer){
                            temp = new Integer(-((Integer)temp).intValue());
                            negation = false;
                        }

                        else
                            fail(msgBadNegate);

                    }

                    
                    node.value = temp;
                    
                    // After an operator its right slot already holds the first operand, so the new
                    // operand takes the left slot; with no tree yet, the operand becomes the only
                    // node.
                    if (currLeaf != null){
                        
                        if (currLeaf.right == null){
                        currLeaf.right = node;
                        node.parent = currLeaf;
                        currLeaf = node;
                        }
                        else if (currLeaf.left == null){
                             currLeaf.left = node;
                             node.parent = currLeaf;
                        currLeaf = node;
                        }
                    }
                    else
                        currLeaf = node;
                    
                    
                        
                    expectingOperand = false;

                    break;


            case 40:

               advance();
               // The inner call stops at 41 without consuming it, and the token.next at the end of
               // this loop steps over it. The result, after any pending prefixes in the same order
               // as for an operand, enters the tree as a finished value.
               Object inParen = parseExpression();

               if (logicalNot || bitwiseComplement || negation){
                   if (!(inParen instanceof Integer))
                       fail(logicalNot ? msgBadNot : bitwiseComplement ? msgBadBitNot : msgBadNegate);
                   int value = ((Integer)inParen).intValue();
                   if (logicalNot) value = (value != 0) ? 0 : 1;
                   if (bitwiseComplement) value = ~value;
                   if (negation) value = -value;
                   inParen = new Integer(value);
                   logicalNot = bitwiseComplement = negation = false;
               }
               
               ValueNode newNode = new ValueNode();
               newNode.value = inParen;
               newNode.type = ValueNode.TYPE_OPERAND;
               
               if (currLeaf != null)
               {
                    if (currLeaf.right == null){
                    currLeaf.right = newNode;
                    newNode.parent = currLeaf;
                    currLeaf = newNode;
                }
                else if (currLeaf.left == null){
                     currLeaf.left = newNode;
                     newNode.parent = currLeaf;
                     currLeaf = newNode;
                }
               }
               else          
                   
                    currLeaf = newNode;
               
               
            expectingOperand = false;
            
           break;

            case 10500:
            case 10600:
            case 10700:
            case 10800:
            case 10850:
            case 10900:
            case 11000:
            case 11100:
            case 11200:
            case 11300:
            case 11500:
            case 11600:
            case 11700:
            case 11800:
            case 12000:
            case 12100:
            case 12200:
            case 12300:
            case 12400:
            case 12500:
            case 12600:


                // A minus, 11800 or 12300 where an operand is due becomes a pending prefix. Any
                // other operator in that position, as in * 3, fails with msgBadBinaryOp.
                if (expectingOperand){
                    
                    if (token.tokenType == 10600)
                        negation = true;
                    
                    else if (token.tokenType == 11800)
                        logicalNot = true;
                    
                    else if (token.tokenType == 12300)
                        bitwiseComplement = true;
                    else
                        fail(msgBadBinaryOp);
                }
                else{

                    
                    ValueNode opNode = new ValueNode();
                    opNode.type = ValueNode.TYPE_OPERATOR;
                    opNode.value = new Integer(token.tokenType);
                    
                    // currLeaf is the operand just added. If it has no parent, it is the first
                    // operand and the operator becomes its parent; otherwise the new operator's
                    // precedence is compared with that of the operator above it.
                    if (currLeaf.parent != null)
                    {
                        //insert in right spot in tree
                        
                        if (precedence(token.tokenType) <= precedence(((Integer)currLeaf.parent.value).intValue()))
                            //operator binds no tighter than the parent, so it takes the parent's place
                        {
                            
                            // Because the test uses <=, operators of equal precedence associate to
                            // the left. For 1 - 2 - 3 the second minus becomes the root, with (1 -
                            // 2) as its right child and 3 as its left, giving -4. When a
                            // grandparent exists, the new node takes the old parent's place in
                            // that grandparent's left slot. It first climbs past every ancestor that
                            // binds no looser, so 1 - 2 * 3 - 4 gives -9.
                            while (currLeaf.parent.parent != null && precedence(token.tokenType) <= precedence(((Integer)currLeaf.parent.parent.value).intValue()))
                                currLeaf = currLeaf.parent;
                            opNode.parent = currLeaf.parent.parent;
                            opNode.right = currLeaf.parent;
                            
                            if (currLeaf.parent.parent != null)
                                currLeaf.parent.parent.left = opNode;
                            
                            currLeaf.parent = opNode;
                            
                            currLeaf = opNode;
                        }
                    else{
                        
                        // A tighter operator takes the operand's place as the parent's left child
                        // and adopts the operand as its own first operand. For 1 + 2 * 3, the *
                        // takes 2 from the +, 3 fills the * node's left slot, and evaluation gives
                        // 1 + 6 = 7.
                        currLeaf.parent.left = opNode;
                        opNode.right = currLeaf;
                        opNode.parent = currLeaf.parent;
                        currLeaf.parent = opNode;
                        currLeaf = opNode;
                        
                    }
                }
                else{
                    
                    // First operator: the single operand becomes its right child, and for now the
                    // operator is the top of the tree.
                    opNode.right = currLeaf;
                    currLeaf.parent = opNode;
                    currLeaf = opNode;      
                    }
              
                    
                expectingOperand = true;
                    
                }
            break;



            // Any other token, such as 9300, 44, 41 or 11900, ends the expression and is left for
            // the caller, so an expression never runs past the end of its line.
            default:{
               stop = true;
               break;
            }


            }

            if (!stop)
                token.next();

        }

   
        // An expression with no operand at all, such as an empty return, fails with
        // msgEmptyExpression.
        if (currLeaf == null)
            fail(msgEmptyExpression);
   
        // Operator insertion can leave currLeaf low in the tree, so the root is found by climbing
        // from the node added last.
        while (currLeaf.parent != null){
            currLeaf = currLeaf.parent;
        }
            
        return evaluate(currLeaf);
    }

 /**
  * Integer, Long and String pairs give Integer 1 or 0, so "b" >= "b" gives 1. Other pairs, Double
  * pairs included, fail.
  */
 private Object greaterOrEqual(Object left, Object right) throws Exception{
 
     Integer result = null;
     
    if ((left instanceof Integer) && (right instanceof Integer))
        {
            result = ((((Integer)left).intValue() >= ((Integer)right).intValue()) ? new Integer(1) : new Integer(0) );
        }

    else if ((left instanceof Long) && (right instanceof Long))
        {
            result = ((((Long)left).longValue() >= ((Long)right).longValue()) ? new Integer(1) : new Integer(0) );
        }

    else if ((left instanceof String) && (right instanceof String)){
        int comparison =  ((String)left).compareTo((String)right);
        
        result = (comparison  >= 0 ? new Integer(1) : new Integer(0) );
    }  
    
    else
       fail(msgBadGreaterEq);


    return result;
  }
         
 
  /**
   * Same rules as greaterOrEqual with the test reversed: 3 <= 3 gives 1, and "a" <= "b" gives 1.
   */
  private Object lessOrEqual(Object left, Object right) throws Exception{
      
       Integer result = null;
      
        
       if ((left instanceof Integer) && (right instanceof Integer))
           {
               result = ((((Integer)left).intValue() <= ((Integer)right).intValue()) ? new Integer(1) : new Integer(0) );
           }
        
       else if ((left instanceof Long) && (right instanceof Long))
           {
               result = ((((Long)left).longValue() <= ((Long)right).longValue()) ? new Integer(1) : new Integer(0) );
           }
        
       else if ((left instanceof String) && (right instanceof String)){
           int comparison =  ((String)left).compareTo((String)right);

           result = (comparison  <= 0 ? new Integer(1) : new Integer(0) );
       }

        else
          fail(msgBadLessEq);
        
    
        return result;
      }
    

    
  private void assignStatement() throws Exception{    //assignment to a script variable or through the host

        String name = (String)token.tokenValue;

        advance();

        // Only 11900 may follow the name; a bare name fails with msgExpectedEquals.
        if (token.tokenType != 11900)
            fail(msgExpectedEquals);

        else{

            advance();
	    
            Object value = parseExpression();

            // A variable the script has defined is updated, with conversion to its type. Any other
            // name is written through host.setWithArgs with a null argument, and a host error is
            // reported through fail.
            if (isDefined(name)) 
                assignVariable(name, value);
                
            else{
                
               try{
                    host.setWithArgs(name, null, value);
                }
                catch (Exception e){
                    fail(e.getMessage());
                }

            }

        }


    }
    

   /**
    * Every code passed in must be a key of precedenceTable; for a code with no entry, the lookup
    * returns null and unboxing it throws NullPointerException.
    */
   private int precedence(int t){
    
      return ((Integer)precedenceTable.get(new Integer(t))).intValue();

    }

        /**
         * Width in bits, used to pick a common type: Boolean 1, Byte 8, Character and Short 16,
         * Integer and Float 32, Long and Double 64, Void 0. Strings, null and every other class
         * give -1, which coerce passes through untouched.
         */
        private int typeRank(Object var){
 
            return
                (var instanceof Boolean) ? 1 :
                (var instanceof Byte) ? 8 :
                (var instanceof Character) ? 16 :
                (var instanceof Short) ? 16 :
                (var instanceof Integer) ? 32 :
                (var instanceof Long) ? 64 :
                (var instanceof Float) ? 32 :
                (var instanceof Double) ? 64 :
                (var instanceof Void) ? 0 :
                (var instanceof String) ? -1 :  -1;
         }
   
      /**
       * Converts rvalue to the class of a variable's current value, and a value already of that
       * class comes back unchanged. For whole-number targets the text is parsed as a long and
       * narrowed: the int branch turns Long 5000000000 into 705032704, and the byte branch turns
       * Integer 300 into 44. Text that is not a whole number, such as Double 2.5, makes
       * Long.valueOf throw NumberFormatException. The boolean branch gives true only for the text
       * true, so Integer 1 becomes false. A class that matches no branch gets rvalue unchanged.
       */
      public static Object convertValue(Class lvalueClass, Object rvalue) {
          
          Object result = rvalue;
          String lvType = lvalueClass.getName();
          
          
          if (lvalueClass.isInstance(rvalue))
              return result;
          
          else if (lvalueClass.equals(int.class) ||
              lvType.equals(ScriptInterpreter.typeNameInt))
                result = new Integer ( (int) (Long.valueOf(String.valueOf(rvalue))).longValue());
          
          else if (lvalueClass.equals(byte.class) ||
              lvType.equals(ScriptInterpreter.typeNameByte))
                result = new Byte ( (byte) ( (int) (Long.valueOf(String.valueOf(rvalue))).longValue()));
          
          else if (lvalueClass.equals(short.class) ||
              lvType.equals(ScriptInterpreter.typeNameShort))
                result = new Short ( (short) ( (int) (Long.valueOf(String.valueOf(rvalue))).longValue()));
          
          else if (lvalueClass.equals(long.class) ||
              lvType.equals(ScriptInterpreter.typeNameLong))
                result = new Long ((Long.valueOf(String.valueOf(rvalue))).longValue());
          
          
          else if (lvalueClass.equals(float.class) ||
              lvType.equals(ScriptInterpreter.typeNameFloat))
                result = new Float ((Float.valueOf(String.valueOf(rvalue))).floatValue());
            
          
            else if (lvalueClass.equals(boolean.class) ||
                lvType.equals(ScriptInterpreter.typeNameBoolean))
                result = new Boolean ((Boolean.valueOf(String.valueOf(rvalue))).booleanValue());
            
          
            else if (lvalueClass.equals(double.class) ||
                lvType.equals(ScriptInterpreter.typeNameDouble))
                result = new Double ((Double.valueOf(String.valueOf(rvalue))).doubleValue());
          
          
          else if (lvType.equals(ScriptInterpreter.typeNameString))
              result = String.valueOf(rvalue);

          return result;
          
      }
          
         
   /**
    * Widens var to the width newRank by re-parsing its decimal text. When toFloating is set, the
    * target is Float at 32 and Double at 64. Ranks of -1, such as String or null, pass through
    * unchanged. A value already wider than newRank comes back as is, and the other side is widened
    * by the matching call.
    */
   private Object coerce(Object var, int newRank, boolean toFloating)  throws Exception {
       
        Object temp = null;
        int oldRank = typeRank(var);
    
  
    
        // A Boolean widens as 1 or 0, as conditions read it, and a Character by its code, since
        // neither text parses as a number.
        if (oldRank < newRank && ((var instanceof Boolean) || (var instanceof Character)))
            var = new Integer((var instanceof Character) ? ((Character)var).charValue() : (((Boolean)var).booleanValue() ? 1 : 0));
        if (oldRank == -1 || newRank == -1)
           return var;
        
        else{
            // The other side is a Float or Double. An integral value is parsed into a Float at 32
            // or a Double at 64, so Integer 2 against Double 1.5 becomes Double 2.0 and Long 2
            // against a Float becomes Float 2.0. A Float facing a Double becomes a Double, and a
            // value already 64 wide stays as it is.
            if (toFloating) {                 
                if (!((var instanceof Float) || (var instanceof Double)))
                    {                        
                        if (newRank == 32)
                            
                            temp = new Float( (Float.valueOf(String.valueOf(var))).floatValue());
                    
                        else if (newRank == 64)
                            
                            temp = new Double((Double.valueOf(String.valueOf(var))).doubleValue());
                    }
                else if (oldRank == newRank || oldRank == 64)
                   
                    return var; 
                
                else if (newRank == 64)
                    
                    temp = new Double ((Double.valueOf(String.valueOf(var))).doubleValue());                
                }
            
            
            else {
             
                // Integral target: a narrower value is parsed into the type of width newRank, so
                // Integer 3 against a Long becomes Long 3. A wider value, or a Float or Double,
                // returns unchanged so that the other side's call can widen.
                if (!((var instanceof Float) || (var instanceof Double)))
                    {
                        if (oldRank > newRank)
        
                          return var;
        
                        else if (oldRank == newRank)
                            
                            return (var instanceof Character) ?  (new Short  ((Short.valueOf (String.valueOf (var))).shortValue())) : var;  
        
                        else if (oldRank < newRank) 
                            {  
                                if (newRank == 8)
                                    
                                    return new Byte((Byte.valueOf(String.valueOf(var))).byteValue());
                                
                                
                                else if (newRank == 16)
                                    
                                    return new Short((Short.valueOf(String.valueOf(var))).shortValue());
       
                                else if (newRank == 32)
                                   
                                    return new Integer((Integer.valueOf(String.valueOf(var))).intValue());
                
                                else if (newRank == 64)
                                   
                                    return new Long((Long.valueOf(String.valueOf(var))).longValue());
                            }
    
                        else
                            {
                            throw new Exception(msgCannotConvert + var.getClass().toString() + msgCannotConvertSuffix);
                            }
                    
                    return var;
                     
                        }
            
            else
                return var;
            }
        }

        return temp;
    }
    
    
      /**
       * Numeric pairs add within one type. If either side is a String the texts are joined, so "a"
       * + 1 gives "a1" and 1 + "a" gives "1a"; evaluate leaves both sides at their own types
       * because a String ranks -1.
       */
      private Object add(Object left, Object right) throws Exception{
        
        Object result = null;
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          result = new Integer( ((Integer)left).intValue() + ((Integer)right).intValue() );
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
          result = new Long( ((Long)left).longValue() + ((Long)right).longValue() );
        }
        
        else if ((left instanceof Double) && (right instanceof Double)){
          result = new Double( ((Double)left).doubleValue() + ((Double)right).doubleValue() );
        }

        else if ((left instanceof Float) && (right instanceof Float)){
          result = new Float( ((Float)left).floatValue() + ((Float)right).floatValue() );
        }

        else if ((left instanceof String) || (right instanceof String))
          result = new String(left.toString() + right.toString());
        else
          fail(msgBadAdd);
        
    
        return result;
    }
    

     /**
      * Evaluates the right subtree first as top, which is the first operand written, then the left
      * as bottom, the second. Each side is then coerced toward the other's rank before the
      * operator's helper runs, so for 3 + Long 4 the top becomes Long 3 and the result is Long 7.
      * Operand nodes already hold their final value, including call results and parenthesized
      * subexpressions.
      */
     private Object evaluate(ValueNode tree) throws Exception{
        
        Object result = null;
        
        if (tree.type == ValueNode.TYPE_OPERAND)
            
            return tree.value;
        
        else {
              
              Object top = evaluate(tree.right);
              Object bottom = evaluate(tree.left);

              int topRank = typeRank(top);
              int bottomRank = typeRank(bottom);
        
              // Ranks below 32 on both sides are raised to int width, so two Byte operands (rank 8
              // each) are combined as Integer values. A String or null side (-1) raises neither.
              if (topRank < 32 && bottomRank < 32 && topRank != -1 && bottomRank != -1)
                  topRank = bottomRank = 32;
              
              top = coerce(top, bottomRank, ((bottom instanceof Float) || (bottom instanceof Double)));
              // The flag uses the already-coerced top, but topRank is the rank from before that
              // coercion.
              bottom = coerce(bottom, topRank, ((top instanceof Float) || (top instanceof Double)));
              
              switch ((Integer)tree.value) {
                  
                  case 10500:
                      result = add(top,bottom);
                  break;
                  
                  case 10600:
                      result = subtract(top,bottom);
                  break;                  
                    
                  
                case 11600:
                    result = greaterOrEqual (top,bottom);
                break;


                case 11100:
                    result = equalTo (top,bottom);
                break;


                case 11500:
                      result = lessThan (top,bottom);
                break;

                case 11300:
                      result = greaterThan (top,bottom);
                break;

                case 11700:
                      result = lessOrEqual (top,bottom);
                break;

                case 11200:
                      result = notEquals (top,bottom);
                break;
                
                case 12500:
                      result = shiftRight (top,bottom);
                break;
                
                case 12400:
                      result = shiftLeft (top,bottom);
                break;
                
                case 12600:
                      result = unsignedShiftRight (top,bottom);
                break;
                
                
                  
              case 10700:
                  result = multiply(top,bottom);
              break;
              
              case 10800:
                  result = divide(top,bottom);
              break;  
              
              case 10850:
                  result = modulo(top,bottom);
              break;
              
              case 11000:
                  result = logicalOr(top,bottom);
              break;
                
              
              case 10900:
                  result = logicalAnd(top,bottom);
              break;
              
              case 12100:
                  result = bitOr(top,bottom);
              break;
                
              
              case 12000:
                  result = bitAnd(top,bottom);
              break;
              
              case 12200:
                  result = xor(top,bottom);
              break;
              
              }

        }
    
        return result;
   }
    

  /**
   * Integer and Long pairs only: 6 ^ 3 gives 5.
   */
  private Object xor(Object left, Object right) throws Exception{
      
        Object result = null;
        
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          result  = new Integer( ((Integer)left).intValue() ^ ((Integer)right).intValue() );
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
          result = new Long( ((Long)left).longValue() ^ ((Long)right).longValue() );
        }
        else
          fail(msgBadXor);

        return result;
      }
  

    // at end of line move to the next source line; past lineLimit the input ends (9200)
    private void advance() {

        // With lineLimit 7, the 9300 on index 6 moves to the first token of index 7, and the 9300
        // on index 7 becomes 9200 while the index stays at 7.
        if (token.tokenType == 9300 && source.getIndex() < lineLimit) {

            source.setIndex(source.getIndex()+1);
            token.setInput(source.current());
            token.next();
        }
        
        else if (token.tokenType == 9300 && source.getIndex() >= lineLimit)
            token.tokenType = 9200;
        
        else
            token.next();
    }
    
    

      /**
       * Same shape as greaterThan: "a" < "b" gives 1, and Integer 2 < Long 3 compares two Longs
       * after evaluate's widening.
       */
      private Object lessThan(Object left, Object right) throws Exception{
      
       Integer result = null;
      
        
       if ((left instanceof Integer) && (right instanceof Integer))
           {
               result =  ((((Integer)left).intValue() < ((Integer)right).intValue()) ? new Integer(1) : new Integer(0) );
           }
        
       else if ((left instanceof Long) && (right instanceof Long))
           {
               result = ((((Long)left).longValue() < ((Long)right).longValue()) ? new Integer(1) : new Integer(0) );
           }
        
       else if ((left instanceof String) && (right instanceof String)){
           int comparison =  ((String)left).compareTo((String)right);

           result = (comparison  < 0 ? new Integer(1) : new Integer(0) );
       }

        else
          fail(msgBadLess);
        

        return result;
      }
    

    /**
     * The token type is saved before advancing, and whileStatement reads it after catching
     * BreakException.
     */
    private void raiseBreak() throws BreakException{

        pendingControlToken = token.tokenType;

        advance();

        throw new BreakException(this);
    }
    
    /**
     * Mirrors equalTo: null differs from any non-null value and two nulls are equal. Any other
     * pair without a branch, Double pairs included, fails with msgBadNotEquals.
     */
    private Object notEquals(Object left, Object right) throws Exception{
        Integer result = null;
        
       if ((left instanceof Integer) && (right instanceof Integer)){
          result = (!(left.equals(right)) ? new Integer(1) : new Integer(0) );
        }
        
        else if ((left instanceof Long) && (right instanceof Long)){
           result = (!(left.equals(right)) ? new Integer(1) : new Integer(0) );
        }
        else if ((left instanceof String) && (right instanceof String)){
           result = (!(left.equals(right)) ? new Integer(1) : new Integer(0) );
        }
        else {
            
            if (left == null){
                result = (right != null ? new Integer(1) : new Integer(0));
            }
            
            else if (right == null)
                 result = new Integer(1);
            else
                fail(msgBadNotEquals);   
        }

        return result;
      }
        


    /**
     * Runs an if statement whose 9700 or 9876 keyword is on the current token. After the
     * condition, a 9875 with more text on its line makes the one-line form. Otherwise the lines up
     * to 9850, 9876 or 9800 form the first branch, 9850 opens a last branch that ends at 9800, and
     * 9876 starts another test by calling this method again, so a chain of tests shares one 9800.
     * Except in the one-line form, the method returns with the token just past the closing 9800.
     */
    private void ifStatement() throws Exception{

        Integer cond = 0;

        advance();

        try{

            Object booltemp ;

            booltemp =  parseExpression();

            // A condition that is neither Integer nor Boolean leaves 0, so the first branch is
            // skipped.
            if (booltemp instanceof Integer)
                cond = (Integer)booltemp;
            
            else if (booltemp instanceof Boolean)
                cond = (((Boolean)booltemp).booleanValue()  ? 1 : 0);
            
            
        }
        catch(ClassCastException e){
            // A ClassCastException raised while the condition is parsed or evaluated is reported
            // as msgBadCondition.
            fail(msgBadCondition);
            return;
        }
            
        int branchTokenType;

        boolean oneLineHandled = false;

        // a statement on the same line after 9875 makes a single-line if
        if (token.tokenType == 9875){
            
            advance();

            // Text after 9875 on the same line is a single statement: it runs when the condition
            // holds and is otherwise skipped token by token to the end of the line. A 9875 that
            // ends its line falls through to the block form.
            if (token.tokenType != 9300){
                if (cond == 0){
                      while (token.tokenType != 9300)
                        advance();
                }
                else{
                      executeStatement();    
                 }
                // The one-line form is handled, so the block logic below is skipped.
                oneLineHandled = true;
            } 
          
        }

       if (!oneLineHandled){

            if (cond != 0){

                // Steps over the end of line, then runs statements until the branch ends at 9800,
                // 9850 or 9876, or the lines run out.
                advance();

                branchTokenType = token.tokenType;
                

                while (branchTokenType != 9800 && branchTokenType != 9850 && branchTokenType != 9200 && branchTokenType != 9876){
                  
                    executeStatement();    

                    advance();

                    branchTokenType = token.tokenType;   
           
                }
                
                // A later branch follows, so it is skipped up to the shared 9800. openStatements
                // counts nested 9700 blocks. A 9875 with more on its line belongs to a one-line if
                // that has no 9800, so it cancels that if's count: a nested one-line if raises the
                // count to 2 and brings it back to 1. pushBack makes the next advance read the
                // token after 9875 again.
                if (branchTokenType == 9850 || branchTokenType == 9876){
                   
                    int openStatements = 1;

                    do{
                        advance();
                        if (token.tokenType == 9700)
                            openStatements++;

                        if (token.tokenType == 9200)
                            fail(msgUnterminatedBlock);

                        if (token.tokenType == 9800)
                            openStatements--;

                        if (token.tokenType == 9875){
                            advance();
                            
                            if (token.tokenType != 9300) 
                                openStatements--;
                            
                            token.pushBack();

                         }

                        }
                    while (openStatements > 0);
   
                    advance();
                }
                
                else
                {
                    advance();
                }
               
            }

            else{

                   // The first branch is skipped with the same counting, which also stops on a
                   // 9850 or 9876 at the outer depth.
                   int openStatements = 1;

                   do{

                       advance();

                       if (token.tokenType == 9700)
                            openStatements++;

                       if (token.tokenType == 9200)
                            fail(msgUnterminatedBlock);

                       if (token.tokenType == 9800)
                            openStatements--;

                       if ((token.tokenType == 9850 || token.tokenType == 9876) && openStatements == 1)
                            openStatements--;

                       if (token.tokenType == 9875){
                           
                           advance();
                           if (token.tokenType != 9300) 
                                openStatements--;
       
                           token.pushBack();

                        }
                   }
                   while (openStatements > 0);

                   // Steps over the 9850 token and the one after it, then runs statements up to
                   // 9800 or the end of input.
                   if (token.tokenType == 9850){

                      advance();
                      advance();

                      int elseTokenType;

                        elseTokenType = token.tokenType;

                        while (elseTokenType != 9800 && elseTokenType != 9200){

                            executeStatement();    

                            advance();

                            elseTokenType = token.tokenType;     

                        }

                        advance();
                        return;
                                       

                   }

                   // 9876 is handled as a new test: the recursive call advances past it as if it
                   // were a 9700 keyword, and consumes tokens through the chain's 9800.
                   if (token.tokenType == 9876)
                        ifStatement();
                   else  

                    advance();


        }
    }
  }
    
    
    /**
     * Stores var under a name already defined in locals or, failing that, in enclosingLocals,
     * converted by convertValue to the class of the value held now. A null var is noted through
     * captureState and stored as nullMarker, whose class is Object, so the next value is stored as
     * given and its class becomes the variable's type: int x; x = null; x = "s" leaves x a String.
     * The callers in this class check isDefined or declare the name first.
     */
    void assignVariable(String name,  Object var) throws Exception{
  
        
        if (var == null)
            captureState (ScriptInterpreter.msgNullAssign + name + ScriptInterpreter.msgNullSuffix);    
        
        if (locals.containsKey(name)){
            
            Object oldVar = locals.get(name);

            
            if (oldVar instanceof Object && var == null){
                locals.remove(name);
                locals.put(name,nullMarker);
            }
            
            else { 
                if (!(var.getClass() ==  oldVar.getClass())  && !(oldVar instanceof Object))
                    fail(ScriptInterpreter.msgTypeMismatch);
                
            locals.remove(name);
            locals.put(name,convertValue( oldVar.getClass(),var));
            }
            
            
        }
        
         
        else if (enclosingLocals.containsKey(name)){
            
           Object oldVar = enclosingLocals.get(name);
           
          
            if (oldVar instanceof Object && var == null){
                enclosingLocals.remove(name);
                enclosingLocals.put(name,nullMarker);
            }
            else{ 
                if (!(var.getClass() ==  oldVar.getClass())  && !(oldVar instanceof Object))
                    fail(ScriptInterpreter.msgOuterTypeMismatch);
            enclosingLocals.remove(name);
            enclosingLocals.put(name,convertValue(oldVar.getClass(),var));
            }
        }
        
        
        else
            fail(ScriptInterpreter.msgUndefinedPrefix + name + ScriptInterpreter.msgUndefinedSuffix);
    }

       
    /**
     * Only names the script defines count; host names do not. In a function scope, both its own
     * locals and the top-level table are searched.
     */
    boolean isDefined(String id){   
        
        return ( enclosingLocals == null ? locals.containsKey(id) : (locals.containsKey(id) || enclosingLocals.containsKey(id)));
    }
    
    
 /**
  * Returns the lastState array itself; each fail or captureState puts a new array in the field
  * instead of changing this one.
  */
 public String []  getState(){
     
    return lastState;

    }


     /**
      * Runs lines offset through max and returns the value of the first return statement reached,
      * or null when the lines run out; setSource must come first. Statement failures, including a
      * BreakException raised outside any loop, are caught and dropped here, so execution goes on
      * from the next token, and their details stay readable through getState. An offset at or past
      * source.size runs nothing and returns null.
      */
     Object runBlock(int offset, int max){

        if (source.size() > offset) {

            lineLimit = max;

            source.setIndex(offset);

            // The tokenizer must exist before checkBalance runs, because fail reads token. Only
            // the first line is checked, and a failure there is recorded in lastState but does not
            // stop the run.
            token = new Tokenizer(source.current());

            try{
                 checkBalance(source.current()); 
              }
              catch (Exception e){}
            
            advance();

            while (token.tokenType != 9200){
                
                try{
                    executeStatement();
                }
                catch (Exception e){
                    if (e instanceof ReturnException)
                          return returnValue;
                     
                }
                advance();
   
            }
        }
        return null;
    }
    

    /**
     * Searches locals first, so a name declared in a function hides a top-level variable of the
     * same name. An absent name fails with msgUndefinedPrefix, and nullMarker comes back as null.
     */
    Object lookupVariable(String name) throws Exception{
        
        Object result;

        if (locals.containsKey(name))
        {
           result = locals.get(name);           
        }
        else if (enclosingLocals != null && enclosingLocals.containsKey(name)){
            
            result = enclosingLocals.get(name); 
        }
        else
            result = null;
        
        if (result == null) {
            fail(ScriptInterpreter.msgUndefinedPrefix + name + ScriptInterpreter.msgUndefinedSuffix);              
        } 
        else if (result == ScriptInterpreter.nullMarker)
            result = null;
        
        return result;
    }
  
 
    /**
     * Runs a script function from functions, or otherwise passes the name and args to
     * host.callWithArgs. A script call checks the argument count, binds the parameters to the
     * argument values as given, and runs the body lines between headerLine and endLine in a new
     * interpreter. That interpreter's outer table is always the top-level locals, so a function
     * called from another function cannot see its caller's locals.
     */
    Object invokeFunction(String name, Vector args) throws Exception{

        Object result = null;
        
        if (functions.containsKey(name)){

            FunctionInfo function = (FunctionInfo)functions.get(name);
            
            // For two parameters and three arguments the message reads "Expected 2", then
            // msgArgCountSeparator, then 3.
            if (args != null && function.paramNames.size() != args.size())
                fail("Expected " + function.paramNames.size() + ScriptInterpreter.msgArgCountSeparator + args.size());

            Hashtable newLocals = new Hashtable();

            for (int i=0;i<function.paramNames.size(); i++)
                newLocals.put(function.paramNames.elementAt(i),args.elementAt(i));

            ScriptInterpreter callee;
            
           if (enclosingLocals == null)  
                callee = new ScriptInterpreter(host,newLocals,locals,functions);
           else
               callee = new ScriptInterpreter(host,newLocals,enclosingLocals,functions);
               
               
            // While the body runs, the host's current engine is switched to the callee. The
            // caller's source index is saved because the callee moves the shared LineBuffer. Both
            // are put back afterwards, so the caller's advance continues on its own line.
            ScriptInterpreter engine = ScriptHost.getEngine();
            
            host.setEngine(callee);
            
            int localIndex = source.getIndex();
            callee.setSource(source);  
            
            // runBlock catches the body's statement failures itself, so the restore steps below
            // also run after a failing call.
            result = callee.runBlock (function.headerLine + 1,function.endLine - 1);
            
            source.setIndex(localIndex);
            
            host.setEngine(engine);

        }
        
        else{ 
            try{
                result = host.callWithArgs(name, args);
            }
            catch (Exception e){
                fail(e.getMessage());
            }
        }
 
        return result;
    }
    
    
    /**
     * Empties this scope's table and, in a function scope, the top-level table it shares, so
     * calling this from a callee also clears the top-level variables.
     */
    void clearVariables(){
         
        if (locals != null)
            locals.clear();
       
        
        if (enclosingLocals != null)
             enclosingLocals.clear();
    }
   

    /**
     * Only this scope's table is checked, so a function may declare a name the top level also
     * uses, and its own copy then hides the outer one. The stored value is the zero value or Class
     * object that fixes the variable's type.
     */
    void declareVariable(String name,Object type) throws Exception{
        
        if (locals.containsKey(name)){
        
            fail(ScriptInterpreter.msgAlreadyDefined + name);

        }
    locals.put(name,type);

    }
    
    

    /**
     * Must be called before runBlock, which reads the lines and the index from this object.
     */
    void setSource(LineBuffer inputLines){
        source = inputLines;
    }

}
