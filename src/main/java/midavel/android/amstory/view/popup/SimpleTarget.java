/*
 * Target holding the ClickFunctionView PopupItem shows and an optional close listener; Lombok
 * supplies builder, getters and constructor.
 */
package midavel.android.amstory.view.popup;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
@AllArgsConstructor
public class SimpleTarget extends Target{
    private ClickFunctionView view;
    private OnViewStateChangeListener listener;
}
