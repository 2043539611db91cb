/*
 * Shows the gold payment check dialog for listening to another user's work. The caller's block
 * runs only after payment succeeds, and a failure shows its message in a toast.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.enums.GoldBillItemType;

import androidx.fragment.app.FragmentManager;

public class PaymentDialogHelper {

  /**
   * 显示播放作品 弹出的对话框
   */
  public static void showWorkCheckDialog(FragmentManager fragmentManager, int userWorkId, String message, Block block) {
    new GoldCheckDialog.Builder(fragmentManager)
            .setType(GoldBillItemType.LISTEN_OTHERS_WORKS)
            .setId(userWorkId)
            .setArgument(new GoldCheckDialog.GoldMessageArgs(message, 0))
            .setPayCallback(new GoldCheckDialog.PayCallback() {
              @Override
              public void paySuccess() {
                // A null block is accepted, and then success does nothing more here.
                if (block != null) {
                  block.doSomething();
                }
              }

              @Override
              public void payFail(int failType, String failMessage) {
              ToastUtils.showToast(failMessage);
              }
            })
            .show();


  }

  /**
   * This narrows the base Block type, so only objects that implement this interface can be passed
   * to showWorkCheckDialog.
   */
  public interface Block extends midavel.android.amstory.base.Block {
  }

}
