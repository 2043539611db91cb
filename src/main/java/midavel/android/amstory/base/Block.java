/*
 * A callback with no arguments and no result, run through doSomething.
 */
package midavel.android.amstory.base;

/**
 * 无参回调；PaymentDialogHelper.Block 沿用它
 */
public interface Block {
    void doSomething();
}
