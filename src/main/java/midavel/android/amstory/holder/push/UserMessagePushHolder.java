/*
 * Shows a push-notification message row and opens a screen chosen by the push's destination when
 * the row is tapped. bindData wraps the UserMessage in a UserMessagePushEntity, puts the push
 * title, text and update time into the views, and always shows the app icon as the avatar. It then
 * sets a click listener that passes the MessageWithDestination to dispatchPushMessage. That method
 * switches on the destination type: 1 opens the main screen, 2 opens a named screen with extras
 * parsed from JSON, and 3 opens an information detail screen.
 */
package midavel.android.amstory.holder.push;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.PackageRouter;
import midavel.android.amstory.entity.push.Destination;
import midavel.android.amstory.entity.push.MessagePush;
import midavel.android.amstory.entity.push.MessageWithDestination;
import midavel.android.amstory.entity.push.UserMessagePushEntity;
import midavel.android.amstory.net.discover.bean.Discover;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.message.bean.UserMessage;
import midavel.android.amstory.net.message.bean.UserMessageType;
import midavel.android.amstory.ui.activity.InformationDetailActivity;
import midavel.android.amstory.ui.activity.MainActivity;
import midavel.android.amstory.utils.DateKit;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

public class UserMessagePushHolder extends BaseUserMessageHolder {


  @BindView(R.id.messageUserAvatar) CircleImageView mMessageUserAvatar;
  @BindView(R.id.messageUserSex) ImageView mMessageUserSex;
  @BindView(R.id.messageUserNameMix) TextView mMessageUserNameMix;
  @BindView(R.id.messageTitle) TextView mMessageTitle;
  @BindView(R.id.messageTime) TextView mMessageTime;

  public UserMessagePushHolder(ViewGroup parent, @LayoutRes int layout, UserMessageType type) {
    super(parent, layout, type);
  }

  @Override public void bindData(UserMessage userMessage) {
    UserMessagePushEntity entity = new UserMessagePushEntity(userMessage);

    FeedContent<MessageWithDestination> contentData = entity.getContentData();
    MessageWithDestination withDestination = contentData.getData();

    // The push title goes into the name line and the push text goes into the title view.
    mMessageUserNameMix.setText(withDestination.getMessagePush().getTitle());
    mMessageTitle.setText(withDestination.getMessagePush().getText());
    mMessageTime.setText(DateKit.getTime(entity.getUpdateTime()));
    // The avatar comes from a fixed app resource, not from an image URL.
    mMessageUserAvatar.setImageResource(R.mipmap.app_icon);

    // Each bind replaces the row's previous listener, so a recycled row only dispatches the
    // message bound last.
    itemView.setOnClickListener(v -> dispatchPushMessage(contentData.getData()));
  }

  private void dispatchPushMessage(MessageWithDestination messageWithDestination) {
    Destination destination = messageWithDestination.getDestination();
    MessagePush messagePush = messageWithDestination.getMessagePush();

    // Types other than 1, 2 and 3 fall to default, and the tap does nothing.
    switch (destination.getDestinationType()) {
      // Opens MainActivity with MAIN_TAG set to the string "0".
      case 1:
        PackageRouter.newIntent(getContext())
            .to(MainActivity.class.getName())
            .putString(MainActivity.MAIN_TAG, "0")
            .launch();
        break;
      case 2:// open the named destination, passing the JSON extra fields as string extras
        Gson gson = new Gson();
        // Gson reads the extra field as a flat map of strings to strings; a null extra field gives
        // a null map, which the check below handles.
        Map<String, String> bundle =
            gson.fromJson(destination.getExtraField(), new TypeToken<Map<String, String>>() {
            }.getType());
        // The destination content is used as the class name of the target screen.
        PackageRouter router = PackageRouter.newIntent(getContext())
            .to(destination.getContent());
        // With no map, the screen launches without extras; return ends the method just as break
        // would.
        if (bundle == null) {
          router.launch();
          return;
        }

        // Each map entry becomes one string extra under the same key.
        for (String key : bundle.keySet()) {
          router.putString(key, bundle.get(key));
        }

        router.launch();
        break;
      // Opens InformationDetailActivity, with the destination content under Discover.TAG and the
      // push title under "title".
      case 3:
        PackageRouter.newIntent(getContext())
            .to(InformationDetailActivity.class.getName())
            .putString(Discover.TAG, destination.getContent())
            .putString("title", messagePush.getTitle())
            .launch();
        break;
      default:
        break;
    }
  }

}
