/*
 * Selectable list entry holding a checked flag, a drawable resource id, a text and a
 * SoundTouchBean of tempo and pitch. equals and hashCode cover all four fields, and equals goes
 * through canEqual so a subclass can refuse equality in both directions. Because the check flag
 * takes part in both, toggling selection on an item changes its equality and hash.
 */
package midavel.android.amstory.data;

import androidx.annotation.DrawableRes;

public class SoundTouchItem {
    /**
     * Selection flag. It is part of equals and hashCode, so flipping it while the item sits in a
     * hash set or serves as a map key changes its hash.
     */
    boolean check;
    /**
     * 条目的转曲封面
     */
    @DrawableRes
    int coverId;
    /**
     * 条目的内容描述
     */
    String content;
    /**
     * 条目对应的变调参数
     */
    SoundTouchBean bean;

    /**
     * Symmetry guard for equals. A subclass may override it to reject comparison with plain
     * SoundTouchItem instances.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SoundTouchItem;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SoundTouchItem)) {
            return false;
        } else {
            SoundTouchItem other = (SoundTouchItem)o;
            // The other object is asked, not this one, so a subclass overriding canEqual makes the
            // comparison fail whichever side calls equals.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.isCheck() != other.isCheck()) {
                return false;
            } else if (this.getCoverId() != other.getCoverId()) {
                return false;
            } else {
                Object this$content = this.getContent();
                Object other$content = other.getContent();
                // Null content equals only null content; otherwise String equality decides.
                if (this$content == null) {
                    if (other$content != null) {
                        return false;
                    }
                } else if (!this$content.equals(other$content)) {
                    return false;
                }

                Object this$bean = this.getBean();
                Object other$bean = other.getBean();
                // Non-null beans are compared through SoundTouchBean.equals, that is, by tempo and
                // pitch.
                if (this$bean == null) {
                    if (other$bean != null) {
                        return false;
                    }
                } else if (!this$bean.equals(other$bean)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Each field is folded in with multiplier 59. True adds 79, false adds 97, and null content or
     * bean adds 43. For example, check true, coverId 0, both null: 1*59+79=138, 138*59+0=8142,
     * 8142*59+43=480421, 480421*59+43=28344882.
     */
    public int hashCode() {
        int result = 1;
        result = result * 59 + (this.isCheck() ? 79 : 97);
        result = result * 59 + this.getCoverId();
        Object $content = this.getContent();
        result = result * 59 + ($content == null ? 43 : $content.hashCode());
        Object $bean = this.getBean();
        result = result * 59 + ($bean == null ? 43 : $bean.hashCode());
        return result;
    }

    public void setBean(SoundTouchBean bean) {
        this.bean = bean;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public String toString() {
        return "SoundTouchItem(check=" + this.isCheck() + ", coverId=" + this.getCoverId() + ", content=" + this.getContent() + ", bean=" + this.getBean() + ")";
    }

    public SoundTouchItem(boolean check, int coverId, String content, SoundTouchBean bean) {
        this.check = check;
        this.coverId = coverId;
        this.content = content;
        this.bean = bean;
    }

    public boolean isCheck() {
        return this.check;
    }

    public int getCoverId() {
        return this.coverId;
    }

    public String getContent() {
        return this.content;
    }

    public SoundTouchBean getBean() {
        return this.bean;
    }



}
