/*
 * Keeps one best-score entry in the "Score" record store, as a UTF name followed by level and
 * score ints. The menu seeds it with insertScore when the store is empty, loadScore reads the
 * first enumerated record into the public fields, and updateScore overwrites that same record.
 * Each call opens the store itself and swallows any exception, leaving the fields as they were.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;

import javax.microedition.rms.RecordStore;

public class ScoreStore {

  public RecordStore recordStore = null;
  public String playerName = "unknown";
  public int bestLevel = 1;
  public int recordId = 0;
  public int bestScore = 0;

  public ScoreStore() {

  }

  public void insertScore(String playerName, int level, int score) {
    try {
      recordStore = RecordStore.openRecordStore("Score", true);
      ByteArrayOutputStream bs = new ByteArrayOutputStream();
      DataOutputStream ds = new DataOutputStream(bs);
      ds.writeUTF(playerName);
      ds.writeInt(level);
      ds.writeInt(score);
      byte [] data = bs.toByteArray();
      recordStore.addRecord(data,0,data.length);
      recordStore.closeRecordStore();
    } catch (Exception e) {}
  }

  public void loadScore() {
    try {
      recordStore = RecordStore.openRecordStore("Score", true);
      // The first id from the enumeration is kept in recordId for updateScore.
      recordId = recordStore.enumerateRecords(null,null,true).nextRecordId();
      ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(recordId));
      DataInputStream in = new DataInputStream(bais);
      try {
        playerName = in.readUTF();
        bestLevel = in.readInt();
        bestScore = in.readInt();
      }
      catch (EOFException e) {
      }
      recordStore.closeRecordStore();
    } catch (Exception e) {}
  }
  
  public int getRecordCount() {
    int count = 0;
    try {
      recordStore = RecordStore.openRecordStore("Score", true);
      count = recordStore.getNumRecords();
      recordStore.closeRecordStore();
    } catch (Exception e) {}
    // Also 0 when the store can't be opened.
    return count;
  }

  public void updateScore(String playerName, int level, int score) {
    try {
      // Refreshes recordId so the write lands on the record that loadScore reads.
      loadScore();
      recordStore = RecordStore.openRecordStore("Score", true);
      recordStore.enumerateRecords(null,null,true);
      ByteArrayOutputStream bs = new ByteArrayOutputStream();
      DataOutputStream ds = new DataOutputStream(bs);
      ds.writeUTF(playerName);
      ds.writeInt(level);
      ds.writeInt(score);
      byte [] data = bs.toByteArray();
      recordStore.setRecord(recordId, data, 0, data.length);
      recordStore.closeRecordStore();
    } catch (Exception e) {}
  }
}
