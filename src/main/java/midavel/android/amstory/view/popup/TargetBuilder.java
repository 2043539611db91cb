/*
 * Self-typed builder base: self() lets setListener return the concrete builder, so
 * CountDownTarget.Builder can chain setListener(...).setAnimName(...).
 */
package midavel.android.amstory.view.popup;

 abstract class TargetBuilder<T extends TargetBuilder<T, S>,S extends Target> {

    protected OnViewStateChangeListener listener;

    protected abstract S build();

    public T setListener(OnViewStateChangeListener listener){
        this.listener = listener;
        return self();
    }

    protected abstract T self();
}
