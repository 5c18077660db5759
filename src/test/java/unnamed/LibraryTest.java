/*
 * Exercises small library classes directly, with no activity: ValueStore in several roles, SQLite
 * corruption cleanup, byte slices, value equality, batch-operation results, MP4 chunk tables,
 * parcel round trips, the back-gesture channel, image-decoder hooks, coroutine resumption and
 * message builders. The failure helper turns a thrown runtime exception into "SimpleName:
 * message", so exact exception texts can be compared as strings.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Size;
import android.window.BackEvent;

import androidx.media3.common.util.ParsableByteArray;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbtz;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
  /**
   * Only RuntimeExceptions are turned into text; "none" means the action returned normally, and
   * anything else thrown still fails the test.
   */
  private static String failure(Runnable action) {
    try {
      action.run();
    } catch (RuntimeException e) {
      return e.getClass().getSimpleName() + ": " + e.getMessage();
    }
    return "none";
  }

  private static File tempFile(String name) throws Exception {
    return new File(Files.createTempDirectory("db").toFile(), name);
  }

  @Test
  public void valueStoreListsStackVarLongsFilesSinksAndBrands() throws Exception {
    // Built as ValueStore(1, 0), it acts as a growable long list; reading index 5 of five elements
    // fails with the exact message asserted.
    ValueStore longs = new ValueStore(1, 0);
    longs.add(1);
    longs.add(2);
    longs.addAll(new long[] { 3, 4, 5 });
    assertEquals(5, longs.getLong(4));
    assertEquals("IndexOutOfBoundsException: Invalid index 5, size is 5", failure(() -> longs.getLong(5)));
    // With a byte second argument it acts as an int stack: peekInt(-1) gives -1 on an empty stack
    // and the top value otherwise, and twelve pushes grow it past one slot.
    ValueStore ints = new ValueStore(1, (byte) 0);
    assertEquals(-1, ints.peekInt(-1));
    for (int i = 0; i < 12; i++) ints.pushInt(i);
    assertEquals(11, ints.popInt());
    assertEquals(10, ints.peekInt(-1));
    ByteBuffer input = ByteBuffer.wrap(new byte[] { (byte) 0x81, 0x40, 0x02, 0x21, 0x01, 0x02, 0 });
    ValueStore varint = new ValueStore(6, (byte) 0);
    // The reader copies straight from the buffer and always reports success.
    ByteInput reader = (target, offset, length, allowEnd) -> input.get(target, offset, length) != null;
    // The three varints read as 1, 2 and 65794; the fourth read gives Long.MIN_VALUE.
    assertEquals("1 2 65794", varint.readVarLong(reader) + " " + varint.readVarLong(reader) + " " + varint.readVarLong(reader));
    assertEquals(Long.MIN_VALUE, varint.readVarLong(reader));
    assertEquals(6, varint.size);
    File file = tempFile("a.db");
    assertTrue(file.createNewFile());
    // deleteDatabaseFile removes the file at the given path.
    ValueStore.deleteDatabaseFile(file.getPath());
    assertFalse(file.exists());
    List<Object> applied = new ArrayList<>();
    SqliteConnection connection = new SqliteConnection(SQLiteDatabase.create(null));
    // applyTo passes the connection and both versions to the lambda, in that order.
    new ValueStore((adapter, from, to) -> applied.addAll(Arrays.asList(adapter.connection, from, to)), 9).applyTo(connection, 1, 2);
    assertEquals(Arrays.asList(connection, 1, 2), applied);
    connection.close();
    // The two ints appear in toString as brand codes, in the form asserted.
    assertEquals("UnsupportedBrands{major=isom, compatible=[mp41, iso2]}",
      new ValueStore(0x69736f6d, new int[] { 0x6d703431, 0x69736f32 }).toString());
  }

  @Test
  public void corruptionDeletesTheDatabaseFileAndItsAttachedOnes() throws Exception {
    File closed = tempFile("closed.db");
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(closed, null);
    db.close();
    // Corruption on a database that is already closed still deletes its file.
    new CorruptionHandler(new ValueStore(1, 0), new ConnectionHolder()).onCorruption(db);
    assertFalse(closed.exists());
    File main = tempFile("main.db");
    File other = tempFile("other.db");
    db = SQLiteDatabase.openOrCreateDatabase(main, null);
    // An attached database gets its own file; corruption then closes the main database and deletes
    // both files.
    db.execSQL("ATTACH DATABASE ? AS other", new Object[] { other.getPath() });
    db.execSQL("CREATE TABLE other.t (x)");
    assertTrue(other.exists());
    new CorruptionHandler(new ValueStore(1, 0), new ConnectionHolder()).onCorruption(db);
    assertFalse(db.isOpen() || main.exists() || other.exists());
  }

  @Test
  public void byteArraySliceIsACheckedWindow() {
    // A window of 3 bytes starting at index 1: byteAt(0) is 2, byteAt(2) is 4, size 3, offset 1.
    ByteArraySlice slice = new ByteArraySlice(new byte[] { 1, 2, 3, 4, 5 }, 1, 3);
    assertEquals("2 4 3 1", slice.byteAt(0) + " " + slice.byteAt(2) + " " + slice.size() + " " + slice.getOffset());
    assertEquals("ArrayIndexOutOfBoundsException: Index < 0: -1", failure(() -> slice.byteAt(-1)));
    // Indices are checked against the window, not the array, so 3 fails although the array holds
    // five bytes.
    assertEquals("ArrayIndexOutOfBoundsException: Index > length: 3, 3", failure(() -> slice.byteAt(3)));
    byte[] copy = new byte[2];
    // Copies the first two window bytes into the start of the target.
    slice.copyTo(copy, 2);
    assertArrayEquals(new byte[] { 2, 3 }, copy);
    // Offset 3 plus length 3 runs past the end of a 5-byte array, so the constructor rejects it.
    assertTrue(failure(() -> new ByteArraySlice(new byte[5], 3, 3)).startsWith("IndexOutOfBoundsException"));
  }

  @Test
  public void valuesAreEqualByContent() {
    AttachmentData a = new AttachmentData("text/plain", "a.txt", "note", new byte[] { 1 });
    // The byte array is compared by content, and toString leaves the bytes out.
    assertEquals(a, new AttachmentData("text/plain", "a.txt", "note", new byte[] { 1 }));
    assertEquals(a.hashCode(), new AttachmentData("text/plain", "a.txt", "note", new byte[] { 1 }).hashCode());
    assertNotEquals(a, new AttachmentData(null, "a.txt", "note", new byte[] { 2 }));
    assertEquals(": mimeType=text/plain, filename=a.txt, description=note", a.toString());
    ValueHolder holder = new ValueHolder(0, false);
    holder.first = new KeyConfig();
    holder.second = new IntArrayView(2, new int[] { 1, 2, 3 });
    holder.third = new KeyState();
    // The key copies holder state when it is built: a shorter array with the same first two values
    // still gives an equal key, since only the view's length of 2 counts, while changing the
    // second value breaks equality.
    CompositeKey key = new CompositeKey(holder);
    holder.second = new IntArrayView(2, new int[] { 1, 2 });
    assertEquals(key, new CompositeKey(holder));
    assertEquals(key.hashCode(), new CompositeKey(holder).hashCode());
    holder.second = new IntArrayView(2, new int[] { 1, 9 });
    assertNotEquals(key, new CompositeKey(holder));
    ImmutableMapEntry entry = new ImmutableMapEntry("k", 1);
    // Equality and hash follow the Map.Entry contract, so a SimpleEntry with the same key and
    // value matches.
    assertEquals(new AbstractMap.SimpleEntry<>("k", 1), entry);
    assertEquals(new AbstractMap.SimpleEntry<>("k", 1).hashCode(), entry.hashCode());
    assertNotEquals(new ImmutableMapEntry("k", 2), entry);
    // setValue always throws UnsupportedOperationException, with no message.
    assertEquals("k=1 UnsupportedOperationException: null", entry + " " + failure(() -> entry.setValue(2)));
  }

  @Test
  public void batchOperationCollectsItsResultOrError() {
    Map<String, Object> arguments = new HashMap<>();
    arguments.put("method", "query");
    arguments.put("sql", "SELECT 1");
    // With false, the operation keeps its outcome; it records both a success and an error, and
    // each add method appends its own map.
    MethodCallResultWrapper operation = new MethodCallResultWrapper(arguments, false);
    assertEquals("query SELECT 1 false", operation.getMethod() + " " + operation.getArgument("sql") + " " + operation.hasTransactionId());
    operation.getResult().success(1);
    operation.getResult().error("code", "message", "data");
    ArrayList<Object> results = new ArrayList<>();
    operation.addResultTo(results);
    operation.addErrorTo(results);
    // The error map holds code, message and data under error.
    assertEquals("[{result=1}, {error={code=code, data=data, message=message}}]", results.toString());
    results.clear();
    arguments.put("transactionId", 1);
    // With true, neither add method adds anything and isSuccess holds even though no result was
    // reported; transactionId is now present.
    MethodCallResultWrapper noResult = new MethodCallResultWrapper(arguments, true);
    noResult.addResultTo(results);
    noResult.addErrorTo(results);
    assertTrue(results.isEmpty() && noResult.hasTransactionId() && noResult.isSuccess());
  }

  private static ParsableByteArray table(int... words) {
    // The first 12 bytes stay zero, and the ints that follow are written big-endian, which is
    // ByteBuffer's default order.
    ParsableByteArray table = new ParsableByteArray(12 + 4 * words.length);
    ByteBuffer.wrap(table.getData(), 12, 4 * words.length).asIntBuffer().put(words);
    return table;
  }

  @Test
  public void mp4ChunksGiveOffsetsAndSamplesPerChunk() throws Exception {
    // Chunks 1–2 get 5 samples and chunks 3–4 get 2; 0xFFFFFFF0 comes back as 4294967280, so
    // 32-bit offsets are read unsigned.
    Mp4ChunkIterator chunks = new Mp4ChunkIterator(table(2, 1, 5, 1, 3, 2, 1), table(4, 100, 200, 0xFFFFFFF0, 400), false);
    StringBuilder seen = new StringBuilder();
    while (chunks.moveNext()) seen.append(chunks.offset).append('x').append(chunks.samplesInChunk).append(' ');
    assertEquals("100x5 200x5 4294967280x2 400x2 ", seen.toString());
    // With the wide flag, offsets are 64-bit: the words 2 and 0 combine into 2 × 2^32 =
    // 8589934592.
    Mp4ChunkIterator wide = new Mp4ChunkIterator(table(1, 1, 3, 1), table(1, 2, 0, 0, 5), true);
    assertTrue(wide.moveNext());
    assertEquals(8589934592L, wide.offset);
    try {
      // A table whose first entry doesn't start at chunk 1 fails at construction with
      // ParseFailure.
      new Mp4ChunkIterator(table(1, 2, 3, 1), table(0), false);
      fail();
    } catch (ParseFailure e) {
      assertEquals("first_chunk must be 1", e.getMessage());
    }
  }

  @Test
  public void safeParcelResultReadsBackThroughItsCreator() {
    SafeParcelResult result = new SafeParcelResult();
    result.extras = new Bundle();
    result.extras.putString("k", "v");
    result.items = new ParcelItem[] { new ParcelItem(), new ParcelItem() };
    result.flags = 7;
    result.details = new ParcelDetails();
    Parcel parcel = Parcel.obtain();
    result.writeToParcel(parcel, 0);
    // The parcel has to be rewound to 0, otherwise the creator would start reading at the end of
    // the written data.
    parcel.setDataPosition(0);
    SafeParcelResult back = SafeParcelResult.CREATOR.createFromParcel(parcel);
    assertEquals("v 2 7", back.extras.getString("k") + " " + back.items.length + " " + back.flags);
    assertTrue(back.details != null && back.items[1] != null);
  }

  @Test
  public void backGestureChannelAnswersAndEventsBecomeMaps() {
    MessageTransport transport = new MessageTransport();
    // The constructor registers the handler on the transport; startBackGesture answers success
    // with null.
    new BackGestureChannel(transport);
    List<Boolean> answered = new ArrayList<>();
    transport.callFromDart("flutter/backgesture", new ChannelCall("startBackGesture", null), new ChannelResult() {
      public void success(Object result) { answered.add(result == null); }

      public void notImplemented() { answered.add(false); }
    });
    assertEquals("[true]", answered.toString());
    // A TreeMap sorts the keys so the string is stable; EDGE_RIGHT becomes swipeEdge 1.
    assertEquals("{progress=0.5, swipeEdge=1, touchOffset=[1.0, 2.0]}",
      new java.util.TreeMap<>(BackGestureChannel.backEventToMap(new BackEvent(1, 2, 0.5f, BackEvent.EDGE_RIGHT))).toString());
    // A NaN touch x leaves touchOffset out of the map.
    assertNull(BackGestureChannel.backEventToMap(new BackEvent(Float.NaN, 2, 0, BackEvent.EDGE_LEFT)).get("touchOffset"));
  }

  @Test
  public void headerDecodedConfiguresTheDecoder() throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    BitmapDecoderTask task = new BitmapDecoderTask();
    // The listener records the 3×2 header size into the task and chooses an allocation that keeps
    // the bitmap out of the hardware config.
    Bitmap bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(ByteBuffer.wrap(png.toByteArray())), new HeaderDecodedListener(task));
    assertEquals(new Size(3, 2), task.size);
    assertNotEquals(Bitmap.Config.HARDWARE, bitmap.getConfig());
  }

  @Test
  public void resumingCompletesTheCallerWithTheValueOrFailure() {
    List<Object> completed = new ArrayList<>();
    Continuation<Object> caller = new Continuation<Object>() {
      public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }

      public void resumeWith(Object result) { completed.add(result); }
    };
    ResumeState state = new ResumeState(caller);
    // resumeWith passes the value, or the failure, on to the caller unchanged, and label stays 0.
    state.resumeWith("v");
    assertEquals(0, state.label);
    new ResumeState(caller).resumeWith(ResultKt.createFailure(new IllegalStateException("x")));
    assertEquals("[v, Failure(java.lang.IllegalStateException: x)]", completed.toString());
  }

  @Test
  public void lookupMessagesAndStatusErrors() throws Exception {
    DelegatingLookup lookup = new DelegatingLookup(null, String.class, "size", "getSize()I", 0);
    // With no delegate, resolve throws, naming the property.
    assertEquals("UnsupportedOperationException: No delegate for property size", failure(() -> lookup.resolve("x")));
    assertTrue(MessageWithMode.newBuilder() instanceof MessageWithModeBuilder);
    CountMessage defaults = new CountMessage();
    // zbq returns the builder; its zba field holds one message that later setCount calls update in
    // place, while the default instance keeps count 0.
    CountMessageBuilder builder = (CountMessageBuilder) defaults.zbq();
    builder.setCount(3);
    Field built = zbtz.class.getDeclaredField("zba");
    built.setAccessible(true);
    CountMessage message = (CountMessage) built.get(builder);
    builder.setCount(4);
    assertSame(message, built.get(builder));
    assertEquals("0 4", defaults.count + " " + message.count);
    ApiStatusException error = new ApiStatusException(new Status(15, "slow"));
    // The status code is exposed as given, and the message is built as code, colon, text.
    assertEquals("15 15: slow", error.getStatusCode() + " " + error.getMessage());
  }
}
