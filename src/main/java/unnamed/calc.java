/*
 * Turns an infix formula into result text in place. compute calls tokenize to fill the in array
 * with one input per number, bracket or operator word, ended by a null slot, then evaluate runs
 * one pass per operator code over that array. Each operator fetches its neighbouring values
 * through one_op and lr_value, which work out a bracket when they meet it and mark the taken
 * values deleted, and the operator's slot then holds the result. make_output renders whatever
 * tokens remain after the messages gathered in out. The null end marker holds only while in is
 * unused, as tokenize never clears slots past its count.
 */
package unnamed;

import java.util.Random;

public class calc{
    
    /**
     * When set, compute returns error alone; otherwise error is appended after the rendered
     * result.
     */
    public static boolean exit = false;
    public static String error;
    /**
     * Collects warnings from lr_value and evaluate during one compute; the rendered result is
     * appended after them.
     */
    private String out;


    public static int fault_cut,Base;
    /**
     * A word's index is its operator code and its precedence: evaluate runs one pass per index
     * from 0 upward, so lower indexes bind first, except that "/" shares the pass of "*" and the
     * binary minus that of "+", so each pair goes left to right. Index 2 is the prefix minus and
     * 19 the binary minus.
     */
    private String[] search = {"pi","e","-","rand","sqrt","sin",
                                "cos","tan","asin","acos","atan","exp","!",
                                "bin","log","pow","*","/","+","-"};
    /**
     * Uppercase spellings at the same indexes, so "SIN" and "sin" give the same code.
     */
    private String[] search2 = {"PI","E","-","RAND","SQRT","SIN",
                                "COS","TAN","ASIN","ACOS","ATAN","EXP","!",
                                "BIN","LOG","POW","*","/","+","-"};
    // One token per char that InfixCalc takes, and the null that ends them.
    private input[] in = new input[InfixCalc.MAX_INPUT+1];
    /**
     * Angle unit for sin, cos, tan and their inverses: 0 degrees, 1 radians, 2 grads, in the order
     * of InfixCalc's angle list.
     */
    public int deg_rad_grad;
    
    private boolean isZahl(char c){
        return (c >= '0' && c <= '9') || c=='.';
    }
    
    private boolean isKlammer(char c){
        return (c == '(' || c == ')');
    }
    
    private boolean isOperand(char c){
        return (c == '+' || c == '-' || c == '*' || c == '/' ||  c == '!'
                || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
    }
    
    /**
     * Scans forml once and stores tokens from in[0], returning how many. Brackets become one-char
     * string tokens, a run of digits and points becomes a value, and an operator word becomes a
     * token holding its text and its index in search. Letters that match no word are dropped, so
     * "2x3" gives just the values 2 and 3.
     */
    private int tokenize(String forml){
        int i=0,x=0;
        boolean found = false;
        
        char ch;
        String str1 = "";
        // ch is 0 past the end, which isZahl rejects, so the digit loop below stops at the end of
        // the string.
        if(i<forml.length()) ch = forml.charAt(i); else ch = 0;
        while(i<forml.length()){
            if(isKlammer(ch)){
                input in1 = new input();
                in1.set_str(ch);
                in[x++]=in1;
                if(++i<forml.length()) ch= forml.charAt(i); else ch = 0;
            }
            else if(isZahl(ch)){
                while(isZahl(ch)){
                    str1 = str1+ch;
                    if(++i<forml.length()) ch= forml.charAt(i); else ch = 0;
                }
                input in1 = new input();
                // A decimal drops its point and scales the digits: for "1.25", point is 1 and
                // point2 is 1-4+1 = -2, so 125 is multiplied by Float.pow2(10,-2). A second point
                // stays in the digits and Long.parseLong throws, which compute reports.
                int point=str1.indexOf('.');
                if(point==-1){
                    in1.set_double(new Float(Long.parseLong(str1), 0));
                }
                else{
                    //fixedpoint to floating
                    //point
                    //mantissa
                    int point2 = point-str1.length()+1;
                    
                    
                    Float help = new Float(Long.parseLong(
                       str1.substring(0,point)+
                       str1.substring(point+1)));
                    
					Float hpow = Float.pow2(10,point2);
					help = help.Mul(hpow);
                    
                    in1.set_double(help);
                    
                }
                in[x++]=in1;
                 // str1 is shared by every number in the formula, so it must be emptied before the
                 // next one.
                 str1="";
            }
            else{
                // Tries substrings of length 4 down to 1 and takes the first hit, so the longest
                // word wins: at "exp" the three-letter word matches before "e".
                int j2 = 4;
                while(j2>0){
                    int k =0;
                    while(k<search.length){
                        // The length test keeps substring inside the string. At one length the
                        // lowest index wins, so every minus gets code 2 here and evaluate later
                        // decides whether it is binary.
                        if(i+j2<=forml.length() && 
                           (search[k].equals(forml.substring(i,i+j2))||
                           search2[k].equals(forml.substring(i,i+j2)))){
                            input in1 = new input();
                            in1.set_str(forml.substring(i,i+j2));
                            in1.set_op(k);
                            in[x++]=in1;
                            // Setting k and j2 past their limits ends both loops after a match.
                            k = search.length;
                            i+=j2;
                            j2=0;
                            found=true;
                        }
                        k++;
                    }
                    j2--;
                }
                // A character that starts no word, such as a space, is skipped.
                if(!found){i++;}
                found=false;
                if(i<forml.length()) ch=forml.charAt(i); else ch = 0;
            }
        }
        return x;
    }
    
    /**
     * Finds the nearest value right of pos (btk true) or left of it, skipping blank tokens. A
     * bracket met on the way is evaluated first and its result used. An operator met on the way
     * ends a probe (del_bkt false) with null; with del_bkt true it only adds a warning and the
     * walk goes on. Returns null when the walk leaves the array or reaches its null end.
     */
    private input lr_value(int pos,boolean btk,boolean del_bkt){
        //btk==true ---> right of the token
        //btk==false ---> left of the token
        if(btk){pos++;}else{pos--;}
        while(pos>=0 && in[pos]!=null && !in[pos].is_val()){
              if((btk && in[pos].get_str().equals("(")) ||
                 ((!btk && in[pos].get_str().equals(")")))){
                  // A bracket on the left is worked from its "(" rightward, so that operators of
                  // one level inside it go left to right.
                  if(!btk){
                      // Counts bracket depth backward until the matching "(" is reached.
                      for(int d=1;d>0 && pos>0;){
                          pos--;
                          if(in[pos].get_str().equals(")"))d++;
                          else if(in[pos].get_str().equals("("))d--;
                      }
                      // Starting one slot before "(" makes the rightward call step onto "(" and
                      // evaluate the bracket.
                      return lr_value(pos-1,true,del_bkt);
                  }
                  in[pos].set_str("");
                  // The "(" is blanked first so evaluate, starting on it, does not count it as a
                  // nested bracket and stops at its own ")".
                  evaluate(btk,pos,true);
                  // Undoes the step below, so the now-blank slot is checked again and the walk
                  // goes on to the bracket's value.
                  if(btk){pos--;}else{pos++;}
              }
              // The probe walks over "!", as a value stands left of it, so a minus after it is
              // binary.
              else if(in[pos].is_op() && (del_bkt || in[pos].get_op()!=12)){
                  // This is the probe evaluate uses for a minus: an operator to the left means no
                  // left value, so the minus is a prefix.
                  if(!del_bkt){
                      //if only left operand then return null
                      return null;}
                  else{out+="\nnot two operands in succession";}
              }
              if(btk){pos++;}else{pos--;}
        }
        if(pos<0 || in[pos]==null) return null;
        // The taken value is flagged as used, so no other operator reads it and make_output prints
        // nothing for it; the operator's slot takes its place.
        if(in[pos]!=null && del_bkt){in[pos].delete();}
        return in[pos];
    }
    
    /**
     * Takes and consumes the value on one side of pos for an operator; null when none is found.
     */
    private Float one_op(int pos,boolean btk){
        input in2 = lr_value(pos,btk,true);
        if(in2==null) return null; else return in2.get_double();
    }
    
    /**
     * Runs twenty passes, one per code in search, each walking from pos1 in the chosen direction
     * and applying every operator of that code it meets, so lower codes finish before higher ones
     * start. For "2+3*4", pass 16 makes the "*" slot 12 and consumes 3 and 4, then pass 18 makes
     * the "+" slot 14.
     */
    private void evaluate(boolean btk,int pos1,boolean all){
        //btk==true ---> evaluate left to right
        //btk==false ---> evaluate right to left
        //pos1 ---> start
        //all==true ---> only in the close or open bracket
        //all==false ---> everywhere
        
        Float h = new Float();
        Float left = new Float();
        
        int j,curpos = 0;
        for(j=0;j<search.length;j++){
            curpos=pos1;
            // A bracket opened inside this one is walked through, so with all true a pass stops
            // only at the matching bracket.
            int d=0;
            // With all false a pass runs to the null end; with all true it stops at the ")" (or
            // "(" when walking left) at depth 0.
            while((in[curpos]!=null) && (!all || d>0 ||
                    (btk && !in[curpos].get_str().equals(")")) ||
                    (!btk && !in[curpos].get_str().equals("(")))){
                if(in[curpos].get_str().equals(btk?"(":")"))d++;
                else if(in[curpos].get_str().equals(btk?")":"("))d--;
                int op1 = in[curpos].get_op();
                // Codes 4 to 11 take only a right value, "!" only a left one, 13 to 19 both, and
                // the constants none.
                if(in[curpos].is_op() && (op1==j || (op1==j+1 && (j==16 || j==18)))){
                    //left prefix operator
                    if(op1==2){
                        //differ between negative number and minus
                        if(lr_value(curpos,false,false)==null){
                            //prefix
                            h = one_op(curpos,true);
                            // For "-2*3" the probe meets the array start and for "2*-3" it meets
                            // "*", so both give a negated value; in "3-2" it finds 3 and the minus
                            // becomes code 19 for pass 18.
                            in[curpos].set_double(h.Neg());
                        }
                        else in[curpos].set_op(19);
                    }
                    else if((op1>=4) && (op1<=11)){
                        h = one_op(curpos,true);
                    }
                    else if(op1==12){
                        left = one_op(curpos,false);
                    }
                    else if((op1>=13) && (op1<=19)){
                        left = one_op(curpos,false); h = one_op(curpos,true);
                    }
                    // left starts as a fresh Float and becomes null only through a failed one_op,
                    // so this fires only when a sought left value was missing.
                    if(left==null && op1!=2){
                        out+="\nleft value missing";
                        return;
                    }
                    if(h==null){
                        out+="\nright value missing";
                        return;
                    }
                    if(op1==5 || op1==6 || op1==7){
                        // Inputs of sin, cos and tan are turned into radians: in degrees 90
                        // becomes 90*PI/180, in grads 100 becomes 100*PI/200, both PI/2.
                        if(deg_rad_grad==0) h = h.Mul(Float.PI).Div(180L);
                        else if(deg_rad_grad==2) h = h.Mul(Float.PI).Div(200L);
                    }
                    switch (op1) {
                        case 0:
                            in[curpos].set_double(Float.PI);
                            break;
                        case 1:
                            in[curpos].set_double(Float.E);
                            break;
                        case 3:
                            Random r = new Random();
                            in[curpos].set_double(new Float(r.nextLong(),-63));
                            break;
                        case 4:
                            in[curpos].set_double(h.sqrt(h));
                            break;
                        case 5:
                            in[curpos].set_double(h.sin());
                            break;
                        case 6:
                            in[curpos].set_double(h.cos());
                            break;
                        case 7:
                            in[curpos].set_double(h.tan());
                            break;
                        case 8:
                            h = h.asin();
                            break;
                        case 9:
                            h = h.acos();
                            break;
                        case 10:
                            h = h.atan(h);
                            break;
                        case 11:
                            in[curpos].set_double(h.exp());
                            break;
                        case 12:
                            in[curpos].set_double(left.fac(left));
                            break;
                        case 13:
                            // As the help text shows, 8bin3 gives 56: left is n and the right
                            // value, as a long, is k.
                            in[curpos].set_double(left.bin(h.toLong()));
                            break;
                        case 14:
                            // The left value is the base: 2log8 divides log 8 by log 2, giving 3.
                            in[curpos].set_double(h.log().Div(left.log()));
                            break;
                        case 15:
                            in[curpos].set_double(left.pow(h));
                            break;
                        case 16:
                            in[curpos].set_double(left.Mul(h));
                            break;
                        case 17:
                            in[curpos].set_double(left.Div(h));
                            break;
                        case 18:
                            in[curpos].set_double(left.Add(h));
                            break;
                        case 19:
                            in[curpos].set_double(left.Sub(h));
                            break;
                        default:
                            break;
                    }
                    in[curpos].set_str("");
                    // asin, acos and atan leave a radian result in h, stored here in the chosen
                    // unit: acos 0 in degrees is PI/2*180/PI = 90.
                    if(op1==8 || op1==9 || op1==10){
                        if(deg_rad_grad==0)
                            in[curpos].set_double(h.Mul(180L).Div(Float.PI));
                        else if(deg_rad_grad==2)
                            in[curpos].set_double
                                    (h.Mul(200L).Div(Float.PI));
                        else
                            in[curpos].set_double(h);
                    }
                }
                if(btk)curpos++;else curpos--;
            }
        }
        
        // The closing bracket where the last pass stopped is blanked, so the bracket is used up
        // and a later walk passes over it.
        if(in[curpos]!=null && ((btk && in[curpos].get_str().equals(")")) ||
                                (!btk && in[curpos].get_str().equals("(")))){
            in[curpos].set_str("");
        }
    }
    
    /**
     * Builds text from the first len1 tokens: a token with text prints it, a blank operator prints
     * its word from search, a value prints through toString(digits), and consumed blanks print
     * nothing.
     */
    public String make_output(int len1,int digits){
        String str1="";
        for(int i=0;i<len1;i++){
            if(!in[i].get_str().equals("")){
                str1+=in[i].get_str()+" ";
            }
            else if(in[i].is_op()){str1+=search[in[i].get_op()];}
            else if(in[i].is_val()){str1+=in[i].get_double().toString(digits)
                                        +" ";}
        }
        return str1;
    }
    
    
    /**
     * Evaluates one formula: resets the shared state, tokenizes, evaluates the whole array left to
     * right, then returns the warnings, " = " and the rendered tokens, with base handed to
     * make_output as its digits.
     */
    public String compute(String input,boolean branch_cut,int base,int deg_rad_grad1){
        out="";
        error="";
        Base = 2;
        exit=false;
        fault_cut = 5;
        deg_rad_grad=deg_rad_grad1;
        int l;
        // A malformed number such as "1.2.3" or a lone "." stops here with "number error" before
        // any evaluation.
        try{l = tokenize(input);}catch(NumberFormatException e){return "number error";}
        evaluate(true,0,false);
        
        // Brackets still left, such as an unmatched one, are blanked so the output shows only
        // values and operators.
        for(int i=0;i<l;i++){
            if(in[i].get_str().equals("(") || in[i].get_str().equals(")")){
                in[i].set_str("");
            }
        }
        
        if(exit)return error;
        out+=" = "+make_output(l,base)+error;
        return out;
    }
}
