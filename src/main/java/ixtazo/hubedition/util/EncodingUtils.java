/*
 * Converts between bytes, chars and strings with java.nio charsets. Overloads taking a Charset use
 * its replacing encode and decode, while overloads taking a CharsetEncoder, CharsetDecoder or
 * Encoding follow whatever error actions those objects were given. Encoding pairs one encoder and
 * one decoder for a charset, each set to report, ignore or replace bad input depending on the
 * constructor. Its getBytes and getString route back through the static encoder and decoder
 * overloads.
 */
package ixtazo.hubedition.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

public class EncodingUtils
{

   public static char[] getChars(Charset charset, byte[]bytes,int start, int length){

      // The buffer covers only bytes[start, start+length), so decoding stops at the end of that
      // slice.
      ByteBuffer input = ByteBuffer.wrap(bytes, start, length);
      CharBuffer deco = charset.decode(input);

      // only the decoded part, not the whole backing array
      char[] chars = new char[deco.remaining()];
      deco.get(chars);
      return chars;
   }

   public static byte[] getBytes(Charset charset, char[]chars){
      CharBuffer input = CharBuffer.wrap(chars);
      ByteBuffer encoded = charset.encode(input);

      byte[] bytes = new byte[encoded.remaining()];
      encoded.get(bytes);
      return bytes;
   }


   public static byte[] getBytes(Charset charset, String str){
      return str.getBytes(charset);
   }

   public static byte[] getBytes(CharsetEncoder encoder, String str) throws CharacterCodingException{

      if(str==null){
         throw new IllegalArgumentException("s is null");
      }

      // CharsetEncoder.encode throws CharacterCodingException when the matching action is REPORT;
      // the returned buffer starts at position 0, so its limit equals the byte count.
      ByteBuffer encoded = encoder.encode(CharBuffer.wrap(str));
      byte[]bytes=new byte[encoded.limit()];
      encoded.get(bytes);
      return bytes;
   }

   public static byte[] getBytes(EncodingUtils.Encoding encoding, String str) throws CharacterCodingException
   {
      return encoding.getBytes(str);
   }

   public static int getBytes(Charset charset, String str, int stringStart, int stringLength, byte[]dest, int destStart)
   {
      // wrap takes an end index, hence stringStart + stringLength: start 2 and length 3 encode
      // chars 2 to 4. dest needs room for the encoded bytes from destStart, or arraycopy throws;
      // the return value is the number of bytes written.
      ByteBuffer encoded = charset.encode(CharBuffer.wrap(str, stringStart, stringStart + stringLength));
      byte[] bytes = new byte[encoded.remaining()];
      encoded.get(bytes);
      System.arraycopy(bytes, 0, dest, destStart, bytes.length);
      return bytes.length;
   }


   public static int getMaxByteCount(Charset charset,int charCount)
   {
      // maxBytesPerChar is truncated to an int, and one extra character is allowed for: UTF-8
      // gives 3 bytes per char, so 10 chars return 33.
      int charSize = (int)charset.newEncoder().maxBytesPerChar();
      return charSize*(charCount+1);
   }


   public static String getString(CharsetDecoder decoder, byte[]bytes) throws CharacterCodingException{
      return decoder.decode(ByteBuffer.wrap(bytes)).toString();
   }

   public static String getString(Charset charset, byte[]bytes){
      return new String(bytes, charset);
   }

   public static String getString(EncodingUtils.Encoding encoding, byte[]bytes) throws CharacterCodingException{
      return encoding.getString(bytes);
   }

   public static class Encoding {

      private CharsetEncoder encoder;
      private CharsetDecoder decoder;


      /**
       * Unmappable characters encode to the bytes of replacementByteString, and malformed bytes
       * decode to replacementCharString. Malformed encoder input and unmappable decoder input keep
       * the default REPORT action.
       */
      public Encoding(Charset charsetForEncodingAndDecoding, String replacementByteString, String replacementCharString)
      {
         setEncoderWithReplacementFallback(charsetForEncodingAndDecoding,replacementByteString);
         this.decoder = charsetForEncodingAndDecoding.newDecoder().onMalformedInput(CodingErrorAction.REPLACE).replaceWith(replacementCharString);
      }

      public Encoding(Charset charsetForEncodingAndDecoding, String replacementByteString, boolean reportDecodingErrors)
      {
         setEncoderWithReplacementFallback(charsetForEncodingAndDecoding,replacementByteString);
         this.decoder = charsetForEncodingAndDecoding.newDecoder().onMalformedInput(getCodingErrorAction(reportDecodingErrors));
      }

      public Encoding(Charset charsetForEncodingAndDecoding, boolean reportEncodingErrors, String replacementCharString)
      {
         this.encoder = charsetForEncodingAndDecoding.newEncoder().onMalformedInput(getCodingErrorAction(reportEncodingErrors)).onUnmappableCharacter(getCodingErrorAction(reportEncodingErrors));
         this.decoder = charsetForEncodingAndDecoding.newDecoder().onMalformedInput(CodingErrorAction.REPLACE).replaceWith(replacementCharString);
      }

      public Encoding(Charset charsetForEncodingAndDecoding, boolean reportEncoderErrors, boolean reportDecoderErrors){
         this.encoder = charsetForEncodingAndDecoding.newEncoder().onMalformedInput(getCodingErrorAction(reportEncoderErrors)).onUnmappableCharacter(getCodingErrorAction(reportEncoderErrors));
         this.decoder = charsetForEncodingAndDecoding.newDecoder().onMalformedInput(getCodingErrorAction(reportDecoderErrors));

      }

      /**
       * encoder must be assigned first, because getBytes encodes the replacement string with this
       * same encoder, giving its bytes in the target charset. If that fails, the exception goes to
       * WrappedException.wrapExceptionIfNeeded, and if that call returns, the encoder keeps its
       * default replacement bytes.
       */
      private void setEncoderWithReplacementFallback(Charset charsetForEncoding, String replacementByteString){
         this.encoder = charsetForEncoding.newEncoder().onUnmappableCharacter(CodingErrorAction.REPLACE);
         byte[]bytes=null;
         try {
            bytes = getBytes(replacementByteString);
         }catch (CharacterCodingException ce){
            WrappedException.wrapExceptionIfNeeded(ce);
            return;
         }
         encoder.replaceWith(bytes);
      }

      public byte[] getBytes(String str) throws CharacterCodingException{
         return EncodingUtils.getBytes(encoder,str);
      }

      public String getString(byte[]bytes) throws CharacterCodingException{
         return EncodingUtils.getString(decoder,bytes);
      }

      /**
       * REPORT makes encode and decode throw CharacterCodingException on bad input; IGNORE drops
       * the bad input silently.
       */
      private static CodingErrorAction getCodingErrorAction(boolean reportEncodingErrors){
         return (reportEncodingErrors)?CodingErrorAction.REPORT:CodingErrorAction.IGNORE;
      }
   }
}
