package com.github.belvilio.systempanel.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CpuTest {
   /**
    * The \s+ after the name also fits the double space of the combined "cpu" line. The seven
    * counters are user, nice, system, idle, I/O wait, IRQ and soft IRQ.
    */
   private static final Pattern STAT_LINE = Pattern.compile(
         "cpu(\\d*)\\s+(\\d+)\\s+(\\d+)\\s(\\d+)\\s(\\d+)\\s(\\d+)\\s(\\d+)\\s(\\d+)" );

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   @Test
   public void readsUsageProcessorInfoAndMemoryOfThisMachine() throws Exception {
      // Two samples 600 ms apart give usage a nonzero interval to measure.
      Cpu.calculateUsage( true );
      Thread.sleep( 600 );
      Cpu.calculateUsage( true );
      CpuUtilizationMonitor all = Cpu.utilization.combinedMonitor;
      assertTrue( all.state.cpuTotalJiffies > all.state.cpuNonIdleJiffies );
      // Usage is in per mille, from 0 to 1000.
      assertTrue( all.cpuTotalUsage >= 0 && all.cpuTotalUsage <= 1000 );
      assertEquals( all.cpuTotalUsage, all.getHistory( 0 ) );
      assertTrue( Cpu.utilization.coreMonitor[0].online );
      CpuClockFrequency frequency = Cpu.clockFrequency;
      assertTrue( frequency.getMinimum() <= frequency.getMaximum() );
      if( !frequency.isFeatureAvailable() ) assertEquals( frequency.getCurrent(), frequency.getAverage() );

      // The last "processor" line of /proc/cpuinfo wins.
      List<String> cpuinfo = Files.readAllLines( new File( "/proc/cpuinfo" ).toPath() );
      int processors = 0;
      for( String line : cpuinfo ) if( line.matches( "processor\\s*:.*" ) ) processors++;
      // Processors are numbered from 0, so eight "processor" lines give "7".
      assertEquals( String.valueOf( processors - 1 ), Cpu.getInfo().get( Cpu.KEY_PROCESSOR ) );

      String memTotal = Files.readAllLines( new File( "/proc/meminfo" ).toPath() ).get( 0 );
      // MemTotal is in kB, so 4000000 kB gives 4096000000 bytes.
      assertEquals( Long.parseLong( memTotal.replaceAll( "\\D", "" ) ) * 1024, Memory.totalMemory );
   }

   @Test
   public void monitorComputesPerMilleFromTickDeltasAndBoundsIt() {
      CpuUtilizationMonitor core = new CpuUtilizationMonitor( 0, true );
      core.update( 1000, line( "cpu0 100 0 100 1000 0 0 0" ) );
      // The first sample has no predecessor, so usage starts at 0.
      assertEquals( 0, core.cpuTotalUsage );
      // 5000 ms hold 500 ticks of 10 ms; 250 of them are busy (I/O wait and IRQs count as busy).
      core.update( 6000, line( "cpu0 200 20 180 1250 30 10 10" ) );
      assertEquals( 500, core.cpuTotalUsage );
      // User 100, nice 20 and system 80 of the 500 ticks give 200, 40 and 160 per mille.
      assertEquals( 200, core.cpuUserUsage );
      assertEquals( 40, core.cpuUserNiceUsage );
      assertEquals( 160, core.cpuSystemUsage );
      // One history entry per whole 2000 ms.
      assertEquals( 500, core.getHistory( 1 ) );
      // 5000 ms make two whole entries, so index 2 still reads 0.
      assertEquals( 0, core.getHistory( 2 ) );

      core.update( 7000, line( "cpu0 900 20 180 1250 30 10 10" ) );
      // 700 busy ticks in 1000 ms, which hold only 100 ticks, would give 7000, so usage is capped
      // at 1000.
      assertEquals( 1000, core.cpuTotalUsage );
      core.updateOffline( 8000 );
      assertFalse( core.online );
      assertEquals( 0, core.cpuTotalUsage );
   }

   @Test
   public void fileFetchFallsBackOnMissingOrMalformedLines() throws Exception {
      assertNull( FileFetch.firstLine( null ) );
      assertNull( FileFetch.firstLine( file( "" ) ) );
      String missing = new File( folder.getRoot(), "missing" ).getPath();
      assertEquals( 7, FileFetch.firstLineInteger( missing, 7 ) );
      assertEquals( 42, FileFetch.firstLineInteger( file( "42\n1" ), 7 ) );
      // Integers are not trimmed, so " 5" falls back to the default. Booleans are trimmed, and
      // "TRUE" matches regardless of case.
      assertEquals( 7, FileFetch.firstLineInteger( file( " 5" ), 7 ) );
      assertEquals( 7, FileFetch.firstLineInteger( file( "x" ), 7 ) );
      assertTrue( FileFetch.firstLineBoolean( missing, true ) );
      assertTrue( FileFetch.firstLineBoolean( file( "TRUE" ), false ) );
      assertTrue( FileFetch.firstLineBoolean( file( " 1 " ), false ) );
      assertFalse( FileFetch.firstLineBoolean( file( "0" ), true ) );
   }

   private static Matcher line( String text ) {
      Matcher m = STAT_LINE.matcher( text );
      // Uses find, not matches, so text after the seventh counter is allowed.
      assertTrue( m.find() );
      return m;
   }

   private String file( String content ) throws Exception {
      File f = folder.newFile();
      Files.write( f.toPath(), content.getBytes( "UTF-8" ) );
      return f.getPath();
   }
}
