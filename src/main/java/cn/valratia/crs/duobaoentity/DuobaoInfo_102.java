/*
 * Pairs a duobao id with an author id and a long count num, all writable through setters. The
 * fields have package access, so code in the same package can also read or write them directly.
 */
package cn.valratia.crs.duobaoentity;

public class DuobaoInfo_102 {
    int duobaoId;

    long authorId;
    long num;

    public long getNum() {
        return num;
    }

    public void setDuobaoId(int duobaoId) {
        this.duobaoId = duobaoId;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public long getAuthorId() {

        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    /**
     * For id 1, author 2 and num 3 this gives DuobaoInfo_102{duobaoId_102=1, authorId=2, num=3}.
     */
    @Override
    public String toString() {
        return "DuobaoInfo_102{" +
                "duobaoId_102=" + duobaoId +
                ", authorId=" + authorId +
                ", num=" + num +
                '}';
    }
}
