package app.ads;

/**
 * Non-final static ints, so they cannot serve as switch case labels and can be reassigned at
 * runtime. Value order does not follow name order: viewIda (2131296324) is lower than viewIdA
 * (2131296407), and viewIdX, viewIdY and viewIdZ have no "2" variant. Refer to entries by name
 * only.
 */
public abstract class ViewIds {

	public static int viewIdA = 2131296407;

	public static int viewIdA0 = 2131296561;

	public static int viewIdA1 = 2131296691;

	public static int viewIdA2 = 2131296916;

	public static int viewIdB = 2131296408;

	public static int viewIdB0 = 2131296562;

	public static int viewIdB1 = 2131296717;

	public static int viewIdB2 = 2131296917;

	public static int viewIdC = 2131296409;

	public static int viewIdC0 = 2131296563;

	public static int viewIdC1 = 2131296725;

	public static int viewIdC2 = 2131296918;

	public static int viewIdD = 2131296410;

	public static int viewIdD0 = 2131296567;

	public static int viewIdD1 = 2131296726;

	public static int viewIdD2 = 2131296923;

	public static int viewIdE = 2131296411;

	public static int viewIdE0 = 2131296571;

	public static int viewIdE1 = 2131296727;

	public static int viewIdE2 = 2131296937;

	public static int viewIdF = 2131296412;

	public static int viewIdF0 = 2131296572;

	public static int viewIdF1 = 2131296729;

	public static int viewIdF2 = 2131296938;

	public static int viewIdG = 2131296413;

	public static int viewIdG0 = 2131296573;

	public static int viewIdG1 = 2131296731;

	public static int viewIdG2 = 2131296939;

	public static int viewIdH = 2131296430;

	public static int viewIdH0 = 2131296575;

	public static int viewIdH1 = 2131296732;

	public static int viewIdH2 = 2131296940;

	public static int viewIdI = 2131296432;

	public static int viewIdI0 = 2131296578;

	public static int viewIdI1 = 2131296733;

	public static int viewIdI2 = 2131296941;

	public static int viewIdJ = 2131296433;

	public static int viewIdJ0 = 2131296580;

	public static int viewIdJ1 = 2131296734;

	public static int viewIdJ2 = 2131296942;

	public static int viewIdK = 2131296434;

	public static int viewIdK0 = 2131296581;

	public static int viewIdK1 = 2131296741;

	public static int viewIdK2 = 2131296943;

	public static int viewIdL = 2131296435;

	public static int viewIdL0 = 2131296582;

	public static int viewIdL1 = 2131296746;

	public static int viewIdL2 = 2131296944;

	public static int viewIdM = 2131296437;

	public static int viewIdM0 = 2131296584;

	public static int viewIdM1 = 2131296747;

	public static int viewIdM2 = 2131296945;

	public static int viewIdN = 2131296453;

	public static int viewIdN0 = 2131296585;

	public static int viewIdN1 = 2131296748;

	public static int viewIdN2 = 2131296947;

	public static int viewIdO = 2131296454;

	public static int viewIdO0 = 2131296586;

	public static int viewIdO1 = 2131296762;

	public static int viewIdO2 = 2131296948;

	public static int viewIdP = 2131296456;

	public static int viewIdP0 = 2131296587;

	public static int viewIdP1 = 2131296763;

	public static int viewIdP2 = 2131296949;

	public static int viewIdQ = 2131296469;

	public static int viewIdQ0 = 2131296589;

	public static int viewIdQ1 = 2131296764;

	public static int viewIdQ2 = 2131296952;

	public static int viewIdR = 2131296471;

	public static int viewIdR0 = 2131296591;

	public static int viewIdR1 = 2131296765;

	public static int viewIdR2 = 2131296971;

	public static int viewIdS = 2131296476;

	public static int viewIdS0 = 2131296595;

	public static int viewIdS1 = 2131296766;

	public static int viewIdS2 = 2131296977;

	public static int viewIdT = 2131296481;

	public static int viewIdT0 = 2131296596;

	public static int viewIdT1 = 2131296769;

	public static int viewIdT2 = 2131296979;

	public static int viewIdU = 2131296482;

	public static int viewIdU0 = 2131296598;

	public static int viewIdU1 = 2131296771;

	public static int viewIdU2 = 2131296980;

	public static int viewIdV = 2131296485;

	public static int viewIdV0 = 2131296603;

	public static int viewIdV1 = 2131296772;

	public static int viewIdV2 = 2131296988;

	public static int viewIdW = 2131296493;

	public static int viewIdW0 = 2131296608;

	public static int viewIdW1 = 2131296773;

	public static int viewIdW2 = 2131296989;

	public static int viewIdX = 2131296512;

	public static int viewIdX0 = 2131296609;

	public static int viewIdX1 = 2131296776;

	public static int viewIdY = 2131296517;

	public static int viewIdY0 = 2131296610;

	public static int viewIdY1 = 2131296778;

	public static int viewIdZ = 2131296518;

	public static int viewIdZ0 = 2131296611;

	public static int viewIdZ1 = 2131296782;

	public static int viewIda = 2131296324;

	public static int viewIda0 = 2131296519;

	public static int viewIda1 = 2131296616;

	public static int viewIda2 = 2131296789;

	public static int viewIdb = 2131296342;

	public static int viewIdb0 = 2131296520;

	public static int viewIdb1 = 2131296617;

	public static int viewIdb2 = 2131296790;

	public static int viewIdc = 2131296344;

	public static int viewIdc0 = 2131296523;

	public static int viewIdc1 = 2131296618;

	public static int viewIdc2 = 2131296791;

	public static int viewIdd = 2131296351;

	public static int viewIdd0 = 2131296524;

	public static int viewIdd1 = 2131296620;

	public static int viewIdd2 = 2131296798;

	public static int viewIde = 2131296352;

	public static int viewIde0 = 2131296525;

	public static int viewIde1 = 2131296621;

	public static int viewIde2 = 2131296799;

	public static int viewIdf = 2131296368;

	public static int viewIdf0 = 2131296526;

	public static int viewIdf1 = 2131296622;

	public static int viewIdf2 = 2131296800;

	public static int viewIdg = 2131296369;

	public static int viewIdg0 = 2131296527;

	public static int viewIdg1 = 2131296623;

	public static int viewIdg2 = 2131296831;

	public static int viewIdh = 2131296370;

	public static int viewIdh0 = 2131296532;

	public static int viewIdh1 = 2131296624;

	public static int viewIdh2 = 2131296832;

	public static int viewIdi = 2131296371;

	public static int viewIdi0 = 2131296535;

	public static int viewIdi1 = 2131296625;

	public static int viewIdi2 = 2131296833;

	public static int viewIdj = 2131296372;

	public static int viewIdj0 = 2131296536;

	public static int viewIdj1 = 2131296626;

	public static int viewIdj2 = 2131296837;

	public static int viewIdk = 2131296373;

	public static int viewIdk0 = 2131296537;

	public static int viewIdk1 = 2131296629;

	public static int viewIdk2 = 2131296842;

	public static int viewIdl = 2131296374;

	public static int viewIdl0 = 2131296538;

	public static int viewIdl1 = 2131296631;

	public static int viewIdl2 = 2131296843;

	public static int viewIdm = 2131296375;

	public static int viewIdm0 = 2131296539;

	public static int viewIdm1 = 2131296633;

	public static int viewIdm2 = 2131296844;

	public static int viewIdn = 2131296377;

	public static int viewIdn0 = 2131296541;

	public static int viewIdn1 = 2131296637;

	public static int viewIdn2 = 2131296849;

	public static int viewIdo = 2131296378;

	public static int viewIdo0 = 2131296543;

	public static int viewIdo1 = 2131296644;

	public static int viewIdo2 = 2131296850;

	public static int viewIdp = 2131296379;

	public static int viewIdp0 = 2131296547;

	public static int viewIdp1 = 2131296671;

	public static int viewIdp2 = 2131296852;

	public static int viewIdq = 2131296380;

	public static int viewIdq0 = 2131296548;

	public static int viewIdq1 = 2131296672;

	public static int viewIdq2 = 2131296856;

	public static int viewIdr = 2131296381;

	public static int viewIdr0 = 2131296549;

	public static int viewIdr1 = 2131296673;

	public static int viewIdr2 = 2131296857;

	public static int viewIds = 2131296393;

	public static int viewIds0 = 2131296550;

	public static int viewIds1 = 2131296674;

	public static int viewIds2 = 2131296864;

	public static int viewIdt = 2131296396;

	public static int viewIdt0 = 2131296551;

	public static int viewIdt1 = 2131296675;

	public static int viewIdt2 = 2131296888;

	public static int viewIdu = 2131296397;

	public static int viewIdu0 = 2131296552;

	public static int viewIdu1 = 2131296676;

	public static int viewIdu2 = 2131296908;

	public static int viewIdv = 2131296398;

	public static int viewIdv0 = 2131296554;

	public static int viewIdv1 = 2131296677;

	public static int viewIdv2 = 2131296910;

	public static int viewIdw = 2131296403;

	public static int viewIdw0 = 2131296556;

	public static int viewIdw1 = 2131296681;

	public static int viewIdw2 = 2131296912;

	public static int viewIdx = 2131296404;

	public static int viewIdx0 = 2131296557;

	public static int viewIdx1 = 2131296682;

	public static int viewIdx2 = 2131296913;

	public static int viewIdy = 2131296405;

	public static int viewIdy0 = 2131296558;

	public static int viewIdy1 = 2131296689;

	public static int viewIdy2 = 2131296914;

	public static int viewIdz = 2131296406;

	public static int viewIdz0 = 2131296559;

	public static int viewIdz1 = 2131296690;

	public static int viewIdz2 = 2131296915;
}
