/*
 * Holds seven fixed coefficients that FDCT inherits by implementing this interface and multiplies
 * its sums and differences by.
 */
package com.zenbeno.lvka.wigdet.cropimage.dct;

/**
 * DCT 常量
 * 
 * 与DCT转换相关的常量
 */
 public interface DCT 
 {
     final static double C1 = .98078528;
     final static double C2 = .923879532;
     final static double C3 = .831469612;
     final static double C4 = .707106781;
     final static double C5 = .555570233;
     final static double C6 = .382683432;
     final static double C7 = .195090322;
}
