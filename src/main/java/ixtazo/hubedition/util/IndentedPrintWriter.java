/*
 * Writes text to a wrapped PrintWriter and puts indent copies of indentString before the first
 * output on each line. The lineIsEmpty flag ties the methods together. Every print and write calls
 * printIndent, which emits the indent only while the flag is true and then clears it, and every
 * println writes getNewLine() and sets the flag again. The class extends StringWriter, but its
 * write overrides send output to out instead of StringWriter's own buffer.
 */
package ixtazo.hubedition.util;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Wrapper for Java's PrintWriter that adds support for indentation
 *
 */
public class IndentedPrintWriter extends StringWriter {
    private PrintWriter out;
    /**
     * Printed indent times, so an indent of 2 with the default tab gives two tabs before a line's
     * first output.
     */
    private String indentString = "\t";
    private boolean lineIsEmpty = true;
    /**
     * Not bounded: decrIndent can take it below zero, where printIndent's loop writes nothing.
     */
    private int indent = 0;
    /**
     * Used by every println instead of the platform line separator, and setNewLine changes it for
     * later lines.
     */
    String newLine = "\n";

    private Writer writer;
    private OutputStream osStream;

    public IndentedPrintWriter(Writer out) {
        this.writer = out;
        // autoFlush acts only on PrintWriter's println, printf and format, and this class ends
        // lines with print, so output can stay buffered until flush is called.
        this.out =  new PrintWriter(out, true);
    }

    public IndentedPrintWriter(Writer out, String indentString) {
        this(out);
        this.indentString = indentString;
    }

    /**
     * These two constructors leave writer null, so getInnerWriter returns null and toString needs
     * a Writer-based constructor.
     */
    public IndentedPrintWriter(PrintWriter out) {
        this.out = out;
    }

    public IndentedPrintWriter(PrintWriter out, String indentString) {
        this.out = out;
        this.indentString = indentString;
    }

    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void incrIndent() {
        indent++;
    }

    public void decrIndent() {
        indent--;
    }

    private void printIndent() {
        // The early return stops a second print on the same line from repeating the indent; with
        // indent 1, print("a") then print("b") gives one tab before "ab".
        if(!lineIsEmpty) {
            return;
        }
        lineIsEmpty = false;
        for (int i = 0; i < indent; i++)
            out.print(indentString);
    }

    public void print(boolean b) {
        printIndent();
        out.print(b);
    }

    public void print(char c) {
        printIndent();
        out.print(c);
    }

    public void print(double d) {
        printIndent();
        out.print(d);
    }

    public void print(float f) {
        printIndent();
        out.print(f);
    }

    public void print(int i) {
        printIndent();
        out.print(i);
    }

    public void print(long l) {
        printIndent();
        out.print(l);
    }

    public void print(Object obj) {
        printIndent();
        out.print(obj);
    }

    /**
     * Line breaks inside s do not reset lineIsEmpty, so text after an embedded newline gets no
     * indent.
     */
    public void print(String s) {
        printIndent();
        out.print(s);
    }

    public void println(boolean b) {
        printIndent();
        out.print(b);
        out.print(this.getNewLine());
        lineIsEmpty = true;
    }

    public void println(char c) {
        printIndent();
        out.print(c);
        out.print(this.getNewLine());
        lineIsEmpty = true;
    }

    public void println(double d) {
        printIndent();
        out.print(d);
        out.print(this.getNewLine());
        lineIsEmpty = true;
    }

    public void println(float f) {
        printIndent();
        out.print(f);
        out.print(this.getNewLine());
        lineIsEmpty = true;
    }

    public void println(int i) {
        printIndent();
        out.print(i);
        out.print(this.getNewLine());
        lineIsEmpty = true;
    }

    public void println(long l) {
        printIndent();
        out.print(l);
        out.print(this.getNewLine());
        lineIsEmpty = true;
    }

    public void println(Object obj) {
        printIndent();
        out.print(obj);
        out.print(this.getNewLine());
        lineIsEmpty = true;
    }

    public void println(String s) {
        printIndent();
        out.print(s);
        out.print(this.getNewLine());
        lineIsEmpty = true;
    }

    /**
     * There is no printIndent call, so a blank line carries no indent characters.
     */
    public void println() {
        out.print(this.getNewLine());
        lineIsEmpty = true;
    }

    public Writer getInnerWriter() {
        if (osStream != null)
            throw new RuntimeException("Cannot call getInnerWriter when it was not constructed with a writer");
        else
            return writer;
    }

    public void flush() {
        out.flush();
    }

    public void write(String value) {
        print(value);
    }

    /**
     * Also serves append(char), so a single character goes to the wrapped output too.
     */
    @Override
    public void write(int c) {
        print((char) c);
    }

    /**
     * This override and write(String, int, int) route Writer-level writes, such as those from
     * append, through the indent logic to out.
     */
    public void write(char[] buf, int off, int len) {
        printIndent();
        out.write(buf, off, len);
    }

    public void writeLine(String value) {
        println(value);
    }

    public void setNewLine(String value) {
        newLine = value;
    }

    public String getNewLine() {
        return newLine;
    }

    public String toString() { // returns the contents of the underlying stream if there is one, otherwise those of the inner writer
        if (osStream != null)
            return osStream.toString();
        else
            return writer.toString();
    }

    @Override
    public void write(String str, int offset, int count) {
        printIndent();
        out.write(str, offset, count);
    }
}
