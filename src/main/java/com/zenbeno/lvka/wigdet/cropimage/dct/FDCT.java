/*
 * Computes a two-dimensional forward DCT of an 8x8 block of doubles and returns a new array. It
 * runs the same 8-point butterfly over each row of a copy, then over each column of that row
 * result. The input array is left unchanged.
 */
package com.zenbeno.lvka.wigdet.cropimage.dct;

/**
 * 对图像数据进行一个DCT的转换
 * DCT 正向离散余弦变换
 */
 public class FDCT implements DCT 
 {
     /**
      *  FDCT 对8x8图像数据块进行DCT变换，先按行再按列
      */
     public static double[][] fDctTransform(double in[][]) 
     {
         double S07,S16,S25,S34,D07,D16,D25,D34;
         double S0734,S1625,D0734,D1625;

         // Copying lets both passes overwrite cells in place without changing the caller's array;
         // an input smaller than 8x8 throws ArrayIndexOutOfBoundsException, and extra rows or
         // columns are ignored.
         double[][] blk = new double[8][8];
         for(int j=0; j<8; j++)
         {
             for(int i=0; i<8; i++)
             {
                 blk[j][i] = in[j][i];
             }
         }
         // Every sum and difference for a row is read before any cell of that row is written, so
         // overwriting the row in place is safe within one iteration.
         for(int i=0; i<=7; i++) 
         {
             S07 = blk[i][0] + blk[i][7];
             S16 = blk[i][1] + blk[i][6];
             S25 = blk[i][2] + blk[i][5];
             S34 = blk[i][3] + blk[i][4];
                 
             // Even outputs use only the folded sums S0734 and S1625 and their differences, while
             // odd outputs use the four first-stage differences.
             S0734 = S07 + S34;
             S1625 = S16 + S25;
                 
             D07 = blk[i][0] - blk[i][7];
             D16 = blk[i][1] - blk[i][6];
             D25 = blk[i][2] - blk[i][5];
             D34 = blk[i][3] - blk[i][4];
             D0734 = S07 - S34;
             D1625 = S16 - S25;
             // Each output carries a 0.5 factor, so for a flat block of value v the row pass gives
             // 0.5*C4*8v, about 2.83v, in column 0 and zero elsewhere.
             blk[i][0] = (0.5 * ((C4*(S0734+S1625))));
             blk[i][1] = (0.5 * ((C1*D07)+(C3*D16)+(C5*D25)+(C7*D34)));
             blk[i][2] = (0.5 * ((C2*D0734)+(C6*D1625)));
             blk[i][3] = (0.5 * ((C3*D07)-(C7*D16)-(C1*D25)-(C5*D34)));
             blk[i][4] = (0.5 * ((C4*(S0734-S1625))));
             blk[i][5] = (0.5 * ((C5*D07)-(C1*D16)+(C7*D25)+(C3*D34)));
             blk[i][6] = (0.5 * ((C6*D0734)-(C2*D1625)));
             blk[i][7] = (0.5 * ((C7*D07)-(C5*D16)+(C3*D25)-(C1*D34)));
         }
         // Runs on the row-pass results, so after both passes a flat block of 128 yields about
         // 2.83*2.83*128, roughly 1024, at blk[0][0] and zero in every other cell.
         for(int i=0; i<=7; i++) 
         {
             S07 = blk[0][i] + blk[7][i];
             S16 = blk[1][i] + blk[6][i];
             S25 = blk[2][i] + blk[5][i];
             S34 = blk[3][i] + blk[4][i];
                 
             S0734 = S07 + S34;
             S1625 = S16 + S25;
                 
             D07 = blk[0][i] - blk[7][i];
             D16 = blk[1][i] - blk[6][i];
             D25 = blk[2][i] - blk[5][i];
             D34 = blk[3][i] - blk[4][i];
             D0734 = S07 - S34;
             D1625 = S16 - S25;
             blk[0][i] = (0.5 * ((C4*(S0734+S1625))));
             blk[1][i] = (0.5 * ((C1*D07)+(C3*D16)+(C5*D25)+(C7*D34)));
             blk[2][i] = (0.5 * ((C2*D0734)+(C6*D1625)));
             blk[3][i] = (0.5 * ((C3*D07)-(C7*D16)-(C1*D25)-(C5*D34)));
             blk[4][i] = (0.5 * ((C4*(S0734-S1625))));
             blk[5][i] = (0.5 * ((C5*D07)-(C1*D16)+(C7*D25)+(C3*D34)));
             blk[6][i] = (0.5 * ((C6*D0734)-(C2*D1625)));
             blk[7][i] = (0.5 * ((C7*D07)-(C5*D16)+(C3*D25)-(C1*D34)));
         }
         return blk;
     }
 }
