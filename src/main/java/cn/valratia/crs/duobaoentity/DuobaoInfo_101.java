/*
 * Carries a duobao id and an integer progress value. Progress has both a getter and a setter,
 * while the id is only set here and shows up only in toString, as duobaoId_101.
 */
package cn.valratia.crs.duobaoentity;

public class DuobaoInfo_101 {

    private int duobaoId;
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDuobaoId(int duobaoId) {
        this.duobaoId = duobaoId;
    }

    @Override
    public String toString() {
        return "DuobaoInfo_101{" +
                "duobaoId_101=" + duobaoId +
                ", progress=" + progress +
                '}';
    }
}
