/*
 * Carries an int kind that BaseActivity uses as the permission request code.
 */
package unnamed;

public class ResultContract {

    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }
}
