/*
 * Keeps one TCP connection and splits its byte stream into length-prefixed packets, which it
 * passes to listeners as events. Each instance registers with the shared socket render thread, and
 * all connecting, reading and parsing happen in render() on that thread. connect and reconnect
 * only set a flag that the next pass acts on. Incoming bytes collect in a 100 KB buffer, and a
 * little-endian ByteBuffer view over it tracks how far parsing has reached. Changes in connection
 * state reach listeners as SocketEvents.
 */
package net;

import android.util.Log;

import com.zalveren.jsframework.events.EventDispatcher;
import com.zalveren.jsframework.events.PacketEvent;
import com.zalveren.jsframework.events.SocketEvent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class SocketClient extends EventDispatcher implements IRender {
	public boolean isConnected = false;
	private boolean isNeedConnect = false;
	private DataInputStream is;
	private DataOutputStream os;
	private SocketAddress socketAddress;
	private Socket socket;

	/**
	 * Receive buffer; any packet longer than its 102400 bytes is rejected.
	 */
	private byte[] curentbuff = new byte[1024 * 100];
	private int position = 0;
	/**
	 * Length from the current packet's header, or -1 while the header is still awaited.
	 */
	private int packetLength = -1;
	private ByteBuffer currentbb;
	private long preTime;

	public SocketClient() {
		super();
		RenderManager.getSocketRender().addRender(this);
	}

	/**
	 * Closes any open socket without sending an event and stores the new address; the connection
	 * itself is made on the next render pass.
	 */
	public void connect(String host, int port) {
		if (socket != null && socket.isConnected()) {
			isConnected = false;
			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		socketAddress = new InetSocketAddress(host, port);
		isNeedConnect = true;
	}

	/**
	 * Writes on the caller's thread and does nothing before a connection exists; a failed write
	 * closes the socket and sends an error event.
	 */
	public void sendBytes(byte[] buff) {

		if (os != null) {
			try {
				os.write(buff);
				os.flush();
			} catch (IOException e) {
				socketError();
				Log.d("socket", e.toString());
			}
		}
	}

	/**
	 * Appends incoming data to the receive buffer and sends one event per complete packet. Each
	 * packet starts with a 4-byte little-endian length that counts the header itself, so a header
	 * of 10 is followed by 6 body bytes. Input larger than the free space is taken in pieces: with
	 * 102000 bytes held and 1000 arriving, 400 are copied and parsed, the leftover is moved to the
	 * front, and then the rest follows. Nothing is parsed until connectToServer has set up
	 * currentbb.
	 */
	public void recieveBytes(byte[] buff) {
		if (curentbuff == null)
			return;
		if (buff == null)
			return;

		if (currentbb == null)
			return;

		int buffStartPosition = 0;

		while (true) {
			if (buff == null)
				return;
			boolean isendbuff = false;
			int bufflength;
			if ((buff.length - buffStartPosition) > (curentbuff.length - position)) {
				bufflength = curentbuff.length - position;

			} else {
				bufflength = buff.length - buffStartPosition;
				isendbuff = true;
			}
			System.arraycopy(buff, buffStartPosition, curentbuff, position, bufflength);

			position += bufflength;
			while (true) {
				if (packetLength < 0) {
					// Needs more than 4 buffered bytes before the header is read, so a header
					// alone waits for at least one body byte.
					if ((position - currentbb.position()) > 4) {
						packetLength = currentbb.getInt();
						// After a bad length no later packet boundary can be found, so the
						// connection is dropped.
						if (packetLength < 4 || packetLength > curentbuff.length) {
							Log.d("socket", "invalid packet length " + packetLength);
							packetLength = -1;
							socketError();
							return;
						}
					} else {
						break;
					}
				}

				// The header is already consumed, so only the body of packetLength - 4 bytes must
				// be buffered.
				if ((position - currentbb.position()) >= (packetLength - 4)) {
					Packet packet = new Packet(packetLength);
					packet.copyBytes(curentbuff, currentbb.position(), 4,
							packetLength - 4);
					packet.packetLength(packetLength);
					currentbb.position(currentbb.position()
							+ packetLength - 4);
					dispatchEvent(new PacketEvent(this,
							"GET_SOCKET_PACKET", packet));
					packetLength = -1;
				} else {
					break;
				}
			}
			// move the incomplete remainder to the start of the buffer
			System.arraycopy(curentbuff, currentbb.position(), curentbuff, 0,
					position - currentbb.position());
			// After compaction the parse position is back at zero, and position counts only
			// unparsed bytes.
			position -= currentbb.position();
			currentbb.position(0);
			if (isendbuff)
				break;
			buffStartPosition += bufflength;

		}

	}

	private void connectSuccess() {

		dispatchEvent(new SocketEvent(this, SocketEvent.SOCKET_ONCONNECT));
	}

	/**
	 * 关闭socket
	 * 
	 */
	private void closeSocketByServer() {

		// Nulls the streams and socket so render() stops reading and sendBytes stops writing.
		try {
			if (os != null)
				os.close();
			if (is != null)
				is.close();
			if (socket != null)
				socket.close();
			os = null;
			is = null;
			socket = null;

		} catch (IOException e) {
			e.printStackTrace();
		}
		isConnected = false;
		dispatchEvent(new SocketEvent(this, SocketEvent.SOCKET_ONCLOSEBYSERVER));

	}

	/**
	 * Performs the same teardown as a close by the server, but listeners receive ONCLOSEBYERROR;
	 * recieveBytes also calls it on a bad length.
	 */
	public void socketError() {
		try {
			if (os != null)
				os.close();
			if (is != null)
				is.close();
			if (socket != null)
				socket.close();
			os = null;
			is = null;
			socket = null;

		} catch (IOException e) {
			e.printStackTrace();
		}
		isConnected = false;
		dispatchEvent(new SocketEvent(this, SocketEvent.SOCKET_ONCLOSEBYERROR));

	}

	/**
	 * Unregisters from the render thread first, so no later pass touches the socket. It then
	 * closes the socket, sends ONCLOSEBYCLIENT and destroys the dispatcher. The buffer is dropped,
	 * so bytes passed to recieveBytes afterwards are ignored.
	 */
	public void close() {
		RenderManager.getSocketRender().removeRender(this);
		isNeedConnect = false;
		isConnected = false;
		try {
			if (os != null)
				os.close();
			if (is != null)
				is.close();
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		dispatchEvent(new SocketEvent(this, SocketEvent.SOCKET_ONCLOSEBYCLIENT));
		super.destroy();
		if (curentbuff != null)
			curentbuff = null;

	}

	/**
	 * Drops the current socket without any event and connects again on the next pass.
	 */
	public void reconnect() {
		clearSocket();
		isNeedConnect = true;
	}

	private void clearSocket() {
		try {
			if (os != null)
				os.close();
			if (is != null)
				is.close();
			if (socket != null)
				socket.close();
			os = null;
			is = null;
			socket = null;

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the render thread, so the 20 s connect timeout can stall every other object on that
	 * manager. Each attempt gets a fresh buffer, which drops any partial packet from the previous
	 * connection. The 20 s read timeout also limits each blocking read.
	 */
	private void connectToServer() {
		Log.d("socket", "开始连接");
		curentbuff = new byte[1024 * 100];
		currentbb = ByteBuffer.wrap(curentbuff);
		currentbb.order(ByteOrder.LITTLE_ENDIAN);
		currentbb.position(0);
		try {
			position = 0;
			packetLength = -1;
			socket = new Socket();
			socket.setSoTimeout(20000);
			socket.connect(socketAddress, 20000);
			os = new DataOutputStream(socket.getOutputStream());
			is = new DataInputStream(socket.getInputStream());
			if (socket != null && os != null && is != null) {
				isConnected = true;
				Log.d("socket", "连接成功！");
				connectSuccess();
			}
		} catch (UnknownHostException ex) {
			System.out.print(ex);

			Log.d("socket", ex.toString());
			socketError();
		} catch (IOException e) {
			System.out.print(e);
			Log.d("socket", e.toString());
			socketError();
		}
		catch (StackOverflowError e) {
			socketError();
		}
	}

	/**
	 * Called on every pass, about every 50 ms. It reads only what available() reports, so it does
	 * not block when nothing has arrived.
	 */
	public void render() {
		preTime = System.currentTimeMillis();
		if (isNeedConnect) {
			connectToServer();
			// Cleared whether or not the attempt worked; a failure sends an error event and is not
			// retried.
			isNeedConnect = false;
		} else if (isConnected) {
			try {
				int available = is.available();
				if (available == -1) {
					closeSocketByServer();
					Log.d("socket", "被服务器连接断开！");
					return;
				} else if (available != 0) {

					byte[] cbuf = new byte[available];
					// A read can return fewer bytes than available, so only the bytes actually
					// read are passed to recieveBytes.
					int value = is.read(cbuf);
					// A read of -1 means the peer closed the stream.
					if (value == -1) {
						
						closeSocketByServer();
						Log.d("socket", "被服务器连接断开！");
						return;
					}
					Log.d("socket", "收到" + available + "字节");
					recieveBytes(Arrays.copyOf(cbuf, value));
				} 
			} catch (UnknownHostException ex) {
				System.out.print(ex);
				socketError();
				Log.d("socket", ex.toString());
			} catch (IOException e) {
				System.out.print(e);
				socketError();
				Log.d("socket", e.toString());
			}
		}
	}

}
