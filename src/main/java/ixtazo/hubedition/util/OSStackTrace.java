/*
 * Captures the current thread's stack when built and answers questions about it: which class or
 * method is the caller, and a readable listing of the frames. When a public constructor takes the
 * frames, index 0 is getCurrentThreadStack, 1 is that constructor and 2 is the code creating the
 * object. Every scan here begins at index 3, the caller of that code. captureFileInfo affects only
 * toString.
 */
package ixtazo.hubedition.util;

public class OSStackTrace {
    private StackTraceElement[] stackElements;
    private boolean captureFileInfo;

    private OSStackTrace(StackTraceElement[] st, boolean captureInfo) {
      stackElements = st;
      captureFileInfo = captureInfo;
    }

    public OSStackTrace() {
      this(getCurrentThreadStack(), false);
    }
    
    public OSStackTrace(boolean captureFileInfo) {
      this(getCurrentThreadStack(), captureFileInfo);
    }

    /**
     * Returns the first frame's class, from index 3 on, whose name differs from defaultType and
     * that defaultType's class loader can load. Frames that fail to load are skipped. When none
     * qualifies, defaultType itself is returned.
     */
    public Class<?> getCallerClass(Class<?> defaultType) {
      StackTraceElement st;
      for (int i = 3; i < stackElements.length; i++) {
        st = stackElements[i];
        if (!StringUtils.equals(st.getClassName(), defaultType.getName())) {
          try {
            return defaultType.getClassLoader().loadClass(st.getClassName());
          } catch (ClassNotFoundException e) {
            // do nothing.
          }
        }
      }
      return defaultType;
    }

    /**
     * Class names are compared exactly, so a nested class of an excluded type is not excluded.
     * With nothing excluded, frame 3 is used, giving for example "a.B.run". "unknown" comes back
     * when every frame is excluded or the stack is too short.
     */
    public String getCallerName(Class<?>... typesToExclude) {

      StackTraceElement st;
      nextFrame:
      for (int i = 3; i < stackElements.length; i++) {
        st = stackElements[i];
        for (Class<?> exclude : typesToExclude) {
          if (st.getClassName().equals(exclude.getName())){
            continue nextFrame;
          }
        }
        return st.getClassName() + "." + st.getMethodName();
      }
      return "unknown";
    }

    @Override
    public String toString() {
      return stackTraceElementsToString(stackElements, captureFileInfo);
    }
    
    private static StackTraceElement[] getCurrentThreadStack(){
      return new Throwable().getStackTrace();
    }
    
    public static String stackTraceElementsToString(StackTraceElement[] st, boolean captureFileInfo){
      
      boolean isFirst = true;
      StringBuilder builder = new StringBuilder(255);
      String nl = System.getProperty("line.separator");

      for (int i = 3; i < st.length; i++) {
        StackTraceElement frame = st[i];
        String methodName = frame.getMethodName();
        if (methodName == null) continue;
        
        if (isFirst){
          isFirst = false;
        } else {
          builder.append(nl);
        }
        
        builder.append("   at ");
        
        String className = frame.getClassName();
        if (className != null){
          // $ becomes a dot, so a frame in nested class a.B$C prints as "   at a.B.C.run()".
          builder.append(className.replace('$', '.')).append('.');
        }
        
        // The parentheses stay empty; frames record no parameter list.
        builder.append(methodName).append('(').append(')');
        
        if (captureFileInfo){
          String fileName = frame.getFileName();
          
          if (fileName != null){
            // File and line are added only on request and when the file is known; getLineNumber is
            // negative when the line is unavailable.
            builder.append(' ').append(String.format("in %s:line %d", fileName, frame.getLineNumber()));
          }
        }
      }
      
      // The text always ends with a line separator, even when no frame was listed.
      builder.append(nl);
      return builder.toString();
    }
}
