package com.IXVADOR.viewer;

/** TEA-style block cipher with a 16 byte key. */
public class TeaEncryptor {
 
  private final int[] key;
  private int padding;

  protected TeaEncryptor(byte[] rawKey) {
    int rawKeyLength = rawKey.length;
    key = new int[4];
    if (rawKeyLength == 16) {
      for (int i = 0, j = 0; i < rawKeyLength; i = i+4, j++) {
        // Big-endian packing: bytes 01 02 03 04 give 0x01020304; the top byte needs no mask
        // because the 24-bit shift drops its sign extension.
        key[j] = (rawKey[i] << 24 | (rawKey[i + 1] & 0xFF) << 16 | (rawKey[i + 2] & 0xFF) << 8 | rawKey[i + 3] & 0xFF);
      }
    } else {
      throw new ArrayIndexOutOfBoundsException(getClass().getName() + ": Key is not 16 bytes: " + rawKeyLength);
    }
  }

  /** Encrypts the first pDataLength bytes, zero-padded to a multiple of 8.
   * @return int[] with one int per 4 bytes of padded data
  */
  protected int[] encode(byte[] pData, int pDataLength) {
    int dataLength = pDataLength;
    byte[] data = pData;

    // Example: 13 bytes give padding 3, a 16-byte block and four output ints; a length that is a
    // multiple of 8 uses pData directly without copying.
    padding = dataLength % 8;
    if (padding != 0) {
      // Must be padded to be divisible by 8
      padding = 8 - (dataLength % 8);
      data = new byte[dataLength + padding];
      // The new array's tail stays zero, which forms the padding.
      System.arraycopy(pData, 0, data, 0, dataLength);

      // update dataLength, as needed by subsequent code
      dataLength = data.length;
    }

    // convert from byte -> int data
    int intDataLength = dataLength / 4;
    int[] intData = new int[2]; // one 8 byte block as two ints
    int[] encodedIntData = new int[intDataLength]; // encrypted data returned here
    for (int i = 0, j = 0; i < dataLength; i = i+8, j = j+2) {
      intData[0] = (data[i] << 24 | (data[i + 1] & 0xFF) << 16 | (data[i + 2] & 0xFF) << 8 | data[i + 3] & 0xFF);
      intData[1] = (data[i+4] << 24 | (data[i + 5] & 0xFF) << 16 | (data[i + 6] & 0xFF) << 8 | data[i + 7] & 0xFF);

      // encipherBlock overwrites and returns the same two-int array, so each block is read before
      // it is replaced.
      intData = encipherBlock(intData);

      encodedIntData[j] = intData[0];
      encodedIntData[j+1] = intData[1];
    }
    return encodedIntData;
  }

  /** Zero pad for *hex* numbers - return 8-length String, with 0 prefix(es) */
  protected String padHexString(String strNumber) {
    String strPad = "";
    // Example: "7f" becomes "0000007f"; input of 8 or more characters is returned unchanged.
    for (int i = 0; i < 8 - strNumber.length(); i++) {
      strPad = strPad + '0';
    }
    strPad += strNumber;
    return strPad;
  }

  private int[] encipherBlock(int[] vec1) {
    int y = vec1[0];
    int z = vec1[1];
    int sum = 0;
    int delta = 0x9e3779b9;              // round constant
    int limit, a = key[0], b = key[1], c = key[2], d = key[3];
    /* basic cycle start */
    limit = 32;
    // Runs exactly 32 cycles, each updating both halves.
    while (limit-- > 0) {
      sum += delta;
      y += ((z << 4) + a) ^ (z + sum) ^ ((z >> 5) + b);
      z += ((y << 4) + c) ^ (y + sum) ^ ((y >> 5) + d);
    }
    /* end cycle */
    vec1[0] = y;
    vec1[1] = z;
    return vec1;
  }
}
