/*
 * Splices one or more WAV files into a source WAV at given second offsets and writes the joined
 * audio to outFile. Both insert methods size the output header as the source's sample count plus
 * the counts of all inserted files. They then alternate between copying a byte run of the source
 * and copying a whole insert file, ending with the rest of the source. Times become byte positions
 * as seconds times the source sample rate times two. The single-file form prints exceptions and
 * then calls postAction; the map form throws and does not call it.
 */
package midavel.android.amstory.audio.action;

import midavel.android.amstory.audio.MWavInputStream;
import midavel.android.amstory.audio.WavOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 功能：音频插入
 */
public class WavInsert extends WavAction {

    public WavInsert(String originPath, String outPath) {
        super(originPath, outPath);
    }

    /**
     * 插入操作
     *
     * @param insertPath ： 待插入音频的路径
     * @param offsetSec  ： 插入位置，单位：秒
     */
    public void insert(String insertPath, long offsetSec) {

        WavOutputStream outStream = null;
        MWavInputStream originStream = null;
        MWavInputStream insertStream = null;

        try {
            outStream = new WavOutputStream(outFile);
            originStream = new MWavInputStream(originFile);
            insertStream = new MWavInputStream(new File(insertPath));

            outStream.initHead(originStream.getExpectedNumSamples() + insertStream.getExpectedNumSamples());

            // 开头
            long firstPart = offsetSec * originStream.getmSampleRate() * 2;

            // firstPart is in bytes: inserting at 3 s into a 44100 Hz source copies 264600 bytes
            // first. The tail then takes the source's total bytes minus firstPart, so each source
            // byte is written once.
            outStream.write(originStream, firstPart);

            // 中间
            outStream.write(insertStream, insertStream.getExpectedNumSamples() * 2);

            // 尾部
            outStream.write(originStream, originStream.getExpectedNumSamples() * 2 - firstPart);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.flush();
                    outStream.close();
                }
                if (originStream != null) originStream.close();
                if (insertStream != null) insertStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        postAction();
    }

    /**
     * 插入操作
     *
     * @param secPathMap : 待插入map，key：插入时间，单位 秒；value：插入音频的路径
     */
    public void insert(Map<Long, String> secPathMap) throws Exception {
        // Sorting the keys puts the inserts in time order, which the gap list and the write loop
        // below rely on.
        List<Long> sec = new ArrayList<>();                 // 插入片段时间的集合
        sec.addAll(secPathMap.keySet());
        Collections.sort(sec);

        MWavInputStream originStream = new MWavInputStream(originFile);

        // Only the latest time is checked, using the source file's own sample rate.
        if (sec.get(secPathMap.size() - 1) * originStream.getmSampleRate() > originStream.getExpectedNumSamples()) {
            // A time that lands exactly on the last sample position passes this check; an empty
            // map has already thrown IndexOutOfBoundsException at sec.get(-1).
            throw new OverFlowException("Insert time exceeds the source file.");
        }

        List<Long> offsets = new ArrayList<>();             // 插入片段在源文件中的偏移位置

        // offsets holds gaps, not absolute positions: at 44100 Hz, times 2 s and 5 s give 176400
        // and then 264600 bytes of source before each insert.
        offsets.add(sec.get(0) * originStream.getmSampleRate() * 2);

        // Each later entry is the difference between consecutive sorted times, so a running sum of
        // offsets gives each insert's absolute byte position in the source.
        for (int i = 0; i < sec.size() - 1; i++) {
            long time = (sec.get(i + 1) - sec.get(i)) * originStream.getmSampleRate() * 2;
            offsets.add(time);
        }

        WavOutputStream outStream = new WavOutputStream(outFile);

        MWavInputStream[] insertStreams = new MWavInputStream[secPathMap.size()]; // 插入的多个文件

        int total = originStream.getExpectedNumSamples();

        // Insert files are opened in sorted time order, so insertStreams[i] pairs with offsets[i];
        // their sample counts are added to the header total.
        for (int i = 0; i < insertStreams.length; i++) {
            insertStreams[i] = new MWavInputStream(new File(secPathMap.get(sec.get(i))));
            total += insertStreams[i].getExpectedNumSamples();
        }

        outStream.initHead(total);

        // Each pass copies the source gap before an insert, then that whole insert file, and
        // closes it at once; the source stream keeps its position between passes.
        for (int i = 0; i < offsets.size(); i++) {
            outStream.write(originStream, offsets.get(i));
            outStream.write(insertStreams[i]);
            outStream.flush();
            insertStreams[i].close();
        }
        // Whatever remains of the source after the last insert point is written last.
        outStream.write(originStream);
        outStream.flush();
        originStream.close();
        outStream.close();
    }

}
