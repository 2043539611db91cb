/*
 * Value pair of tempo and pitch floats whose equality and hash both depend on the two fields, so
 * beans can be compared or used as keys.
 */
package midavel.android.amstory.data;

public class SoundTouchBean {

     float tempo;
     float pitch;

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    @Override
    public String toString() {
        return "SoundTouchBean(tempo=" + this.getTempo() + ", pitch=" + this.getPitch() + ")";
    }


    public SoundTouchBean(float tempo, float pitch) {
        this.tempo = tempo;
        this.pitch = pitch;
    }


    public float getTempo() {
        return this.tempo;
    }

    public float getPitch() {
        return this.pitch;
    }



    /**
     * Floats are compared with ==. Any non-SoundTouchBean argument, including null, falls back to
     * Object identity and so yields false.
     */
    public boolean equals(Object o) {
        if (o instanceof SoundTouchBean) {
            SoundTouchBean bean=(SoundTouchBean)o;
            return bean.getPitch()==pitch&&bean.getTempo()==tempo;
        }
        return super.equals(o);
    }


    public int hashCode() {
        // 0f and -0f both hash to 0, which matches == treating them as equal. For example, tempo
        // 1.0f contributes floatToIntBits 0x3F800000 before the 31 multiplier.
        int result = tempo == 0f ? 0 : Float.floatToIntBits(tempo);
        result = 31 * result + (pitch == 0f ? 0 : Float.floatToIntBits(pitch));
        return result;
    }
}
