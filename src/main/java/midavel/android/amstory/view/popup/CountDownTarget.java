/*
 * Target for CountDownItem carrying the animation name handed to the countdown view and an
 * optional listener called when that target is removed from the queue. Instances come only from
 * Builder, whose listener field is inherited from TargetBuilder.
 */
package midavel.android.amstory.view.popup;

public class CountDownTarget extends Target {
    private String animName;
    private OnViewStateChangeListener listener;

    private CountDownTarget(String animName, OnViewStateChangeListener listener) {
        this.animName = animName;
        this.listener = listener;
    }

    public String getAnimName() {
        return animName;
    }

    public OnViewStateChangeListener getListener() {
        return listener;
    }

    public static class Builder extends TargetBuilder<Builder, CountDownTarget> {

        private String animName;

        @Override
        public CountDownTarget build(){
            // animName stays null if setAnimName was never called.
            return new CountDownTarget(animName,listener);
        }

        public Builder setAnimName(String name){
            this.animName = name;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
