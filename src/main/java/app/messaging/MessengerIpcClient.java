/*
 * Acts as one of several unrelated objects depending on which constructor built it, with variant
 * recording the choice. The context and executor form is a single process-wide client that puts
 * requests into a RequestQueue and hands back their tasks. The streams and sink form shares a
 * flow-control window among streams and writes their data to a FrameSink. The EventHost form
 * routes change events to subscriptions and then to state observers, and the no-argument form
 * draws circle, star or heart markers with tinted paints; each method relies on the fields of one
 * form only.
 */
package app.messaging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.android.gms.internal.cloudmessaging.zzu;
import com.google.android.gms.tasks.Task;

import transport.ConnectionStreams;
import transport.StreamWindow;
import transport.CoupleDayInfo;
import transport.FrameSink;

import app.ui.DpUtil;

import geometry.Point2;

import holder.Holder;

import state.StateListener;

import events.ChangeEvent;
import events.EventListener;
import events.EventKey;
import events.EventHost;
import events.Subscription;

import config.Config;

import source.Source;

import options.Options2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import okio.Buffer;

public final class MessengerIpcClient {
    /**
     * Process-wide instance, created lazily by getInstance under the class lock.
     */
    public static MessengerIpcClient instance;

    // Tells which constructor built this instance; toString depends on it.
    public final int variant;

    public Context context;
    public ScheduledExecutorService scheduledExecutorService;
    /**
     * Replaced by queueRequest whenever it refuses a request.
     */
    public RequestQueue requestQueue;
    public int connectionState;

    /**
     * Parallel arrays sized by the int constructor; size counts filled slots, and toString prints
     * hashes for the first size of them.
     */
    public int[] keys;
    public int[] hashes;
    public Point2[] values;
    public int size;

    public ConnectionStreams stream;
    public FrameSink iosink;
    public int peerSettings;
    /**
     * Shared by all streams: writeData caps each stream's frames by it, and writeStreams divides
     * it among streams with pending data.
     */
    public StreamWindow connectionWindow;

    public Holder task;
    public Holder thread;
    public Holder queue;
    public int state;

    public String description;
    public int requiredVersion;
    public List features;
    public byte[] payload;

    /**
     * subscriptions map each key to its listeners; observers are told once per notifyListeners
     * batch in which any listener reports a change.
     */
    public EventHost eventHost;
    public HashMap<EventKey, Subscription> subscriptions;
    public HashSet<StateListener> observers;
    public int counter;

    public Source source;
    public Config config;
    public Options2 options;
    public int code;

    /**
     * fillPaint draws the connecting line, borderPaint fills markers and backgroundPaint strokes
     * their outlines; setTint colors the first and last.
     */
    public Paint fillPaint;
    public Paint borderPaint;
    public Paint backgroundPaint;
    public int tintColor;

    public MessengerIpcClient(Context context, ScheduledExecutorService scheduledExecutorService) {
        this.variant = 0;
        this.requestQueue = new RequestQueue(this);
        this.connectionState = 1;
        this.scheduledExecutorService = scheduledExecutorService;
        this.context = context.getApplicationContext();
    }

    public MessengerIpcClient(Holder task, Holder thread, Holder queue, int state) {
        this.variant = 3;
        this.task = task;
        this.thread = thread;
        this.queue = queue;
        this.state = state;
    }

    public MessengerIpcClient(int i) {
        this.variant = 1;
        this.keys = new int[i];
        this.hashes = new int[i];
        this.values = new Point2[i];
    }

    public MessengerIpcClient(ConnectionStreams connectionStreams, FrameSink frameSink) {
        this.variant = 2;
        this.stream = connectionStreams;
        this.iosink = frameSink;
        this.peerSettings = 65535;
        this.connectionWindow = new StreamWindow(this, 0, 65535, null);
    }

    public MessengerIpcClient(EventHost eventHost) {
        this.variant = 5;
        this.observers = new HashSet<>();
        this.counter = 1;
        this.eventHost = eventHost;
        this.subscriptions = new HashMap<>();
        eventHost.registry = this;
    }

    public MessengerIpcClient(int kind, String description, int requiredVersion, ArrayList arrayList, byte[] payload) {
        this.variant = 4;
        this.description = description;
        this.requiredVersion = requiredVersion;
        // A null list becomes an empty list; otherwise features is a read-only view, so it still
        // reflects later changes to the caller's list.
        if (arrayList == null) {
            this.features = Collections.emptyList();
        } else {
            this.features = Collections.unmodifiableList(arrayList);
        }
        this.payload = payload;
    }

    public MessengerIpcClient(int code, Config config, Source source, Options2 options) {
        this.variant = 6;
        this.source = source;
        this.code = code;
        this.config = config;
        this.options = options;
    }

    public MessengerIpcClient() {
        this.variant = 7;
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.tintColor = 0;
        // Only backgroundPaint strokes; drawMarker subtracts half of this 1.5 dp width to keep
        // circle outlines inside the marker.
        this.backgroundPaint.setStyle(Paint.Style.STROKE);
        this.backgroundPaint.setStrokeWidth(DpUtil.instance.dpToPx(1.5f));
    }

    public static synchronized MessengerIpcClient getInstance(Context context) {
        if (instance == null) {
            // Runs once, just before the single instance is built on a one-thread scheduled pool
            // with named threads, wrapped so callers cannot reconfigure it.
            zzu.zza();
            instance = new MessengerIpcClient(context, Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, new NamedThreadFactory("MessengerIpcClient"))));
        }
        return instance;
    }

    /**
     * Sends as much of buffer as both the stream and the connection window allow and queues the
     * rest. Example: stream window 100, connection window 60, 150 bytes, nothing pending:
     * available is 60, so a 60-byte frame without end-of-stream goes out and what is left in
     * buffer is appended to pending.
     */
    public void writeData(boolean endOfStream, StreamWindow streamWindow, Buffer buffer, boolean flush) {
        int available = Math.min(streamWindow.window, streamWindow.controller.connectionWindow.window);
        Buffer pending = streamWindow.pendingBuffer;
        boolean hasPending = pending.size() > 0L;
        int length = (int) buffer.size();
        // Any pending data forces queuing, so new bytes never go out ahead of bytes queued
        // earlier.
        if (!hasPending && available >= length) {
            streamWindow.writeFrame(length, endOfStream, buffer);
        } else {
            if (!hasPending && available > 0) {
                streamWindow.writeFrame(available, false, buffer);
            }
            pending.write(buffer, (int) buffer.size());
            // OR-ing keeps a flag set by an earlier call; a later call with false cannot clear it.
            streamWindow.endOfStream = endOfStream | streamWindow.endOfStream;
        }
        if (flush) {
            try {
                // keeps the IOException catch legal when flush() declares no checked exception
                if (false) {
                    throw (IOException) null;
                }
                iosink.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Shape 3 draws a star, shape 2 a heart, any other value a circle, each centered at x, y and
     * about 14 dp across. The line from lineTop to lineBottom is drawn first so the marker covers
     * it, and only when lineBottom lies below lineTop. filled paints the shape in tintColor alone;
     * otherwise a non-zero fillColor fills it before the outline.
     */
    public void drawMarker(Canvas canvas, int shape, float x, float y, float lineTop, float lineBottom, boolean filled, int fillColor) {
        Paint outline = this.backgroundPaint;
        Paint fill = this.borderPaint;
        float markerSize = DpUtil.instance.dpToPx(14.0f);
        if (lineBottom > lineTop) {
            canvas.drawLine(x, lineTop, x, lineBottom, this.fillPaint);
        }
        if (shape != 2 && shape != 3) {
            if (filled) {
                fill.setColor(tintColor);
                canvas.drawCircle(x, y, markerSize / 2.0F, fill);
                return;
            }
            if (fillColor != 0) {
                fill.setColor(fillColor);
                canvas.drawCircle(x, y, markerSize / 2.0F, fill);
            }
            // The radius shrinks by half the stroke width so the stroke ends at the marker edge:
            // markerSize 28 px and stroke 3 px give radius 14 - 1.5 = 12.5, outer edge at 14.
            canvas.drawCircle(x, y, markerSize / 2.0F - outline.getStrokeWidth() / 2.0F, outline);
            return;
        }
        Path path;
        if (shape == 3) {
            // star
            float side = markerSize * 1.25F;
            float half = side / 2.0F;
            float left = x - half;
            float top = y - half;
            path = new Path();
            float midX = 0.5F * side + left;
            path.moveTo(midX, 0.0F * side + top);
            float innerY = 0.318F * side + top;
            path.lineTo(0.632F * side + left, innerY);
            float armY = 0.345F * side + top;
            path.lineTo(0.976F * side + left, armY);
            float waistY = 0.57F * side + top;
            path.lineTo(0.714F * side + left, waistY);
            float footY = 0.905F * side + top;
            path.lineTo(0.794F * side + left, footY);
            path.lineTo(midX, 0.725F * side + top);
            path.lineTo(0.206F * side + left, footY);
            path.lineTo(0.286F * side + left, waistY);
            path.lineTo(0.024F * side + left, armY);
            path.lineTo(side * 0.368F + left, innerY);
            path.close();
        } else {
            // heart
            float side = markerSize * 1.15F;
            float half = side / 2.0F;
            float left = x - half;
            float top = y - half;
            path = new Path();
            float midX = 0.5F * side + left;
            float tipY = 0.95F * side + top;
            path.moveTo(midX, tipY);
            float inset = 0.1F * side;
            float offset = 0.42F * side;
            float offsetY = top + offset;
            float lowerY = 0.62F * side + top;
            float sideY = 0.3F * side + top;
            path.cubicTo(left + inset, lowerY, left, offsetY, left, sideY);
            float insetY = top + inset;
            path.cubicTo(left, insetY, 0.18F * side + left, top, 0.32F * side + left, top);
            float dipControlY = 0.08F * side + top;
            path.cubicTo(left + offset, top, 0.48F * side + left, dipControlY, midX, 0.14F * side + top);
            path.cubicTo(0.52F * side + left, dipControlY, 0.58F * side + left, top, 0.68F * side + left, top);
            float right = left + side;
            path.cubicTo(0.82F * side + left, top, right, insetY, right, sideY);
            path.cubicTo(right, offsetY, side * 0.9F + left, lowerY, midX, tipY);
            path.close();
        }
        if (filled) {
            fill.setColor(tintColor);
            canvas.drawPath(path, fill);
            return;
        }
        if (fillColor != 0) {
            fill.setColor(fillColor);
            canvas.drawPath(path, fill);
        }
        // Unlike the circle, the path outline is not inset, so half of its stroke lies outside the
        // shape.
        canvas.drawPath(path, outline);
    }

    /**
     * state 2 gives 2048, state 3 gives 512, any other state 0.
     */
    public int getFlags() {
        int i = this.state;
        if (i != 2) {
            return i != 3 ? 0 : 512;
        }
        return 2048;
    }

    /**
     * Every listener of a matched subscription is called, even after one returns true, and the
     * event is then stored as that subscription's last; events with no subscription are skipped.
     * Observers are notified at most once, after the whole list, and only if some listener
     * returned true.
     */
    public void notifyListeners(List<ChangeEvent> list) {
        boolean notifyObservers = false;
        for (ChangeEvent changeEvent : list) {
            EventKey key = changeEvent.key;
            Subscription subscription = this.subscriptions.get(key);
            if (subscription != null) {
                ArrayList listeners = subscription.listeners;
                // The count is read once, so listeners added during dispatch wait for the next
                // event.
                int count = listeners.size();
                int index = 0;
                while (index < count) {
                    Object listener = listeners.get(index);
                    index++;
                    if (((EventListener) listener).onChange(changeEvent)) {
                        notifyObservers = true;
                    }
                }
                subscription.lastEvent = changeEvent;
            }
        }
        if (notifyObservers) {
            notifyObservers();
        }
    }

    public void notifyObservers() {
        for (StateListener stateListener : this.observers) {
            stateListener.onStateChanged(null, null);
        }
    }

    /**
     * Keeps the tint for filled markers and derives both stroke colors from its RGB, dropping its
     * alpha: the line gets alpha 89 (0.35 × 255 = 89.25, truncated) and outlines 114 (0.45 × 255 =
     * 114.75).
     */
    public void setTint(int i) {
        this.tintColor = i;
        Paint fillPaint = this.fillPaint;
        fillPaint.setColor(Color.argb((int) 89.25F, Color.red(i), Color.green(i), Color.blue(i)));
        fillPaint.setStrokeWidth(DpUtil.instance.dpToPx(1.5f));
        this.backgroundPaint.setColor(Color.argb((int) 114.75F, Color.red(i), Color.green(i), Color.blue(i)));
    }

    /**
     * A null stream means a connection-level update: the shared window grows and is spread over
     * all streams. Otherwise only that stream grows and writes what the smaller of its own and the
     * connection window allows, flushing only if writeStatus counts a write.
     */
    public void updateWindow(StreamWindow streamWindow, int delta) {
        if (streamWindow == null) {
            this.connectionWindow.increaseWindow(delta);
            writeStreams();
            return;
        }
        streamWindow.increaseWindow(delta);
        CoupleDayInfo writeStatus = new CoupleDayInfo();
        streamWindow.writeAllowed(Math.min(streamWindow.window, streamWindow.controller.connectionWindow.window), writeStatus);
        if (writeStatus.count > 0) {
            try {
                // keeps the IOException catch legal when flush() declares no checked exception
                if (false) {
                    throw (IOException) null;
                }
                iosink.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Divides the connection window among streams that want more, a stream wanting min(window,
     * pending bytes) minus what it was already given; shuffling keeps leftovers from always
     * favoring the same streams. Example: 10 bytes, streams wanting 1 and 9: share ceil(10 / 2) =
     * 5, the first takes 1, the second 5; the second still wants 4, so the next pass gives it 4
     * and the window is spent.
     */
    public void writeStreams() {
        ConnectionStreams connection = this.stream;
        StreamWindow[] streams = connection.activeStreams();
        // Arrays.asList writes through, so the shuffle reorders the array itself.
        Collections.shuffle(Arrays.asList(streams));
        int remaining = this.connectionWindow.window;
        int nextLength;
        // hand out the connection window in equal shares until it or the pending data runs out
        for (int length = streams.length; length > 0 && remaining > 0; length = nextLength) {
            int share = (int) Math.ceil((float) remaining / length);
            nextLength = 0;
            for (int i = 0; i < length && remaining > 0; i++) {
                StreamWindow streamWindow = streams[i];
                int window = streamWindow.window;
                Buffer pending = streamWindow.pendingBuffer;
                int allocation = Math.min(remaining, Math.min(Math.max(0, Math.min(window, (int) pending.size())) - streamWindow.allocated, share));
                if (allocation > 0) {
                    streamWindow.allocated += allocation;
                    remaining -= allocation;
                }
                if (Math.max(0, Math.min(streamWindow.window, (int) pending.size())) - streamWindow.allocated > 0) {
                    // Streams still wanting more are packed to the front; nextLength becomes the
                    // count for the next pass.
                    streams[nextLength] = streamWindow;
                    nextLength++;
                }
            }
        }
        CoupleDayInfo writeStatus = new CoupleDayInfo();
        // A fresh activeStreams() list is walked, and each allocation is reset to 0 after writing,
        // so the next call starts from scratch.
        for (StreamWindow streamWindow : connection.activeStreams()) {
            streamWindow.writeAllowed(streamWindow.allocated, writeStatus);
            streamWindow.allocated = 0;
        }
        if (writeStatus.count > 0) {
            try {
                // keeps the IOException catch legal when flush() declares no checked exception
                if (false) {
                    throw (IOException) null;
                }
                iosink.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public synchronized Task queueRequest(Request request) {
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            Log.d("MessengerIpcClient", "Queueing ".concat(request.toString()));
        }
        // When enqueue returns false, a fresh queue replaces the current one and takes the
        // request.
        if (!this.requestQueue.enqueue(request)) {
            this.requestQueue = new RequestQueue(this);
            this.requestQueue.enqueue(request);
        }
        return request.taskCompletionSource.getTask();
    }

    @Override
    public String toString() {
        // Only variant 1 has its own text: size 2 with hashes 7 and 9 gives "{7, 9}"; other
        // variants fall back to Object.toString.
        switch (variant) {
            case 1: {
                StringBuilder builder = new StringBuilder("{");
                for (int i = 0; i < size; i++) {
                    if (i != 0) {
                        builder.append(", ");
                    }
                    builder.append(hashes[i]);
                }
                return builder.append('}').toString();
            }
            default:
                return super.toString();
        }
    }
}
