/*
 * Supplies a fallback Baby whose only preset field is a fixed placeholder name.
 */
package midavel.android.amstory.net.baby.bean;

public class BabyFactory {

    public static Baby generateDefault(){
        Baby baby = new Baby();
        baby.setBabyName("宝宝");
        return baby;
    }
}
