/*
 * Holds one token of calc's formula: its text, an operator code or a Float value. set_op and
 * set_double each set one flag and clear the other, so a token is an operator, a value, or neither
 * when new or deleted.
 */
package unnamed;

public class input{
    
    private int op=0;
    private Float d;
    private String s;
    private boolean value;
    private boolean operator;
    
    public input(){
        d=new Float(0);s = "";
        value = false;operator=false;
    }
    
    public void set_op(int op){
        this.op=op; operator=true; value=false;
    }
    public int get_op(){
        return op;
    }
    
    public void set_double(Float d){
        this.d=d; value = true; operator=false;
    }
    
    public void set_double(long num){
        this.d=new Float(num); value = true; operator=false;
    }
      
    public Float get_double(){
        return d;
    }
    
    public void set_str(String s){
        this.s=s;
    }
    
    public void set_str(char s){
        this.s=""+s;
    }
    
    public String get_str(){
        return s;
    }
    
    /**
     * Only the value flag drops; calc uses this to mark an operand as consumed.
     */
    public void delete(){
        value=false;
    }
    
    public boolean is_val(){
        return value;
    }
    
    public boolean is_op(){
        return operator;
    }
    
}
