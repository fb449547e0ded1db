package ixtazo.hubedition.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.FileLockInterruptionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Named mutex backed by a lock on a file in the temp directory, so it can be shared between processes.
 * <p>
 * The methods to guarantee synchronization are Mutex.waitOne() and Mutex.releaseMutex()
 * 
 */
public class Mutex extends ReentrantLock implements IDisposable {
	private static final long serialVersionUID = -3749868445402455367L;

	private static final Logger log = LoggerFactory.getLogger(Mutex.class);

	/**
	 * Six attempts in all: the first plus five retries, each after a one-second pause.
	 */
	private static final int LockRetries = 5;

	private static final int LockRetryTime = 1 * 1000;

	/**
	 * One permit per file inside the JVM, taken before the file lock, so a second Mutex of the
	 * same name waits instead of opening a second channel on a file this process has locked.
	 */
	private static final ConcurrentHashMap<String, Semaphore> processLocks = new ConcurrentHashMap<String, Semaphore>();

	// Instance Variables
	private File file;
	private FileChannel fileChannel;
	private RandomAccessFile randomAccessFile;
	private FileLock fileLock;
	private Semaphore processLock;

	/*
	 * acquireFileLock
	 * 
	 * This method acquires a FileLock. It attempts to acquire the lock for a finite number of attempts, throwing
	 * exception on failure.
	 */
	private void acquireFileLock() throws IOException, InterruptedException {
		try {
			Semaphore permit = processLocks.computeIfAbsent(file.getAbsolutePath(), k -> new Semaphore(1));
			permit.acquire();
			processLock = permit;
			randomAccessFile = new RandomAccessFile(file, "rw");
			fileChannel = randomAccessFile.getChannel();
			debug("locking");
			// FileChannel.lock blocks until granted; only an IOException leads to a retry.
			for (int i = 1; true; i++) {
				// Attempt to get an exclusive lock
				try {
					fileLock = fileChannel.lock();
				} catch (IOException e) {
					if (i > LockRetries) {
						debug("locking failed. Exception: " + e.getMessage());
						throw e;
					}
					debug("locking failed, retrying. Exception: " + e.getMessage());
					Thread.sleep(LockRetryTime);
					continue;
				}
				break;
			}
			debug("locked");
		} catch (FileLockInterruptionException e) {
			// Converted so callers see an interrupt rather than an I/O error.
			throw new InterruptedException(e.getMessage());
		} finally {
			// On any failure the channel and file are closed so nothing stays open without a lock.
			if (fileLock == null) {
				debug("locking failed");
				releaseFileLock();
			}
		}
	}

	/*
	 * releaseFileLock
	 * 
	 * This method releases the FileLock.
	 */
	private void releaseFileLock() {
		if (fileLock != null) {
			debug("unlocking");
			try {
				fileLock.release();
			} catch (Exception e) {
				log.error("fileLock.release()", e);
			}
			fileLock = null;
		}

		if (fileChannel != null) {
			try {
				fileChannel.close();
			} catch (Exception e) {
				log.error("fileChannel.close()", e);
			}
			fileChannel = null;
		}

		if (randomAccessFile != null) {
			try {
				randomAccessFile.close();
			} catch (Exception e) {
				log.error("randomAccessFile.close()", e);
			}
			randomAccessFile = null;
		}

		if (processLock != null) {
			processLock.release();
			processLock = null;
		}
	}

	/**
	 * Constructs a mutex object using a string name.
	 */
	public Mutex(String name) {
		// Strips the "Global\\" prefix, so "Global\\app" and "app" share the same temp file and
		// lock.
		this.file = new File(FileUtils.getTempPath(), name.replace("Global\\", ""));
	}

	@Override
	public void lock() {
		// The in-process lock comes first; the file lock is held for the whole JVM, so only the
		// first hold of the owning thread acquires it.
		super.lock();
		if (fileLock == null) {
			try {
				acquireFileLock();
			} catch (InterruptedException e) {
				WrappedException.wrapExceptionIfNeeded(e);
			} catch (IOException e) {
				WrappedException.wrapExceptionIfNeeded(e);
			} finally {
				// Without the file lock the in-process hold is dropped, so the mutex is not left
				// half-locked.
				if (fileLock == null) {
					super.unlock();
				}
			}
		}
	}

	@Override
	public void unlock() {
		try {
			// Release the file lock only when the last hold of this thread is released
			if (this.getHoldCount() == 1) {
				releaseFileLock();
			}
		} finally {
			super.unlock();
		}
	}

	/**
	 * Blocks the current thread until it receives a signal.
	 */
	public void waitOne() {
		lock();
	}

	/**
	 * Releases ownership of a mutex object.
	 */
	public void releaseMutex() {
		unlock();
	}

	@Override
	public void dispose() {
		try {
			close();
		} catch (IOException e) {
			WrappedException.wrapExceptionIfNeeded(e);
		}
	}

	/**
	 * Closes the mutex; fails if it is held by another thread.
	 */
	public void close() throws IOException {
		// tryLock succeeds for a free mutex or one already held by this thread; the unlock below
		// releases that one hold.
		if (!tryLock()) {
			throw new IllegalStateException("Attempt to close a mutex while it was locked");
		} else {
			file = null;
			unlock();
		}
	}

	private void debug(String msg) {
		// close() drops the file while its owner may still hold the mutex and release it later.
		log.debug(msg + ' ' + (this.file != null ? this.file.getAbsolutePath() : null));
	}
}
